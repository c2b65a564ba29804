package com.image.singleselector;

final class ShowProductionImageActivity$14$2$1 implements Runnable
{
    final ShowProductionImageActivity$14$2 clickListener;

    ShowProductionImageActivity$14$2$1(ShowProductionImageActivity$14$2 listener)
    {
        clickListener = listener;
    }

    public final void run()
    {
        try
        {
            // The confirm dialog is closed before the delete task starts.
            clickListener.dialog.dismiss();
        }
        catch(Exception exception) { }
        try
        {
            // Failures to start the task are swallowed, leaving the dialog closed with nothing
            // deleted.
            new ShowProductionImageActivity$14$2$1$1(this).execute(new Void[0]);
        }
        catch(Exception exception1) { }
    }
}
