package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductionImageActivity$14$1 implements View.OnClickListener
{
    final ShowProductionImageActivity$14 deleteListener;
    final Dialog dialog;

    ShowProductionImageActivity$14$1(ShowProductionImageActivity$14 listener, Dialog dialog1)
    {
        deleteListener = listener;
        dialog = dialog1;
    }

    public final void onClick(View view)
    {
        // Cancel clears canDelete. A successful deletion sets it back to true in the delete task.
        deleteListener.activity.canDelete = false;
        try
        {
            dialog.dismiss();
        }
        catch(Exception exception) { }
    }
}
