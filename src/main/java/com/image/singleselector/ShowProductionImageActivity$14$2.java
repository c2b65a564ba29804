package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductionImageActivity$14$2 implements View.OnClickListener
{
    final ShowProductionImageActivity$14 deleteListener;
    final Dialog dialog;
    final int position;

    ShowProductionImageActivity$14$2(ShowProductionImageActivity$14 listener, Dialog dialog1, int i)
    {
        deleteListener = listener;
        dialog = dialog1;
        position = i;
    }

    public final void onClick(View view)
    {
        if(deleteListener.activity.imagePaths != null)
            deleteListener.activity.imagePaths.size();
        // Posting with a 0 delay lets the click finish being handled before the dialog is
        // dismissed and deletion starts.
        dialog.getWindow().getDecorView().postDelayed(new ShowProductionImageActivity$14$2$1(this), 0L);
    }
}
