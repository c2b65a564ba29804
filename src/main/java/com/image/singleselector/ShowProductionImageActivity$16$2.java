package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductionImageActivity$16$2 implements View.OnClickListener
{
    final ShowProductionImageActivity$16 listener;
    final Dialog dialog;

    ShowProductionImageActivity$16$2(ShowProductionImageActivity$16 listener1, Dialog dialog1)
    {
        listener = listener1;
        dialog = dialog1;
    }

    /**
     * Closes the dialog and does nothing else.
     */
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
