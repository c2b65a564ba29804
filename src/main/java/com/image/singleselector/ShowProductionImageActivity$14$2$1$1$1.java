package com.image.singleselector;

final class ShowProductionImageActivity$14$2$1$1$1 implements Runnable
{
    final ShowProductionImageActivity$14$2$1$1 task;

    ShowProductionImageActivity$14$2$1$1$1(ShowProductionImageActivity$14$2$1$1 task1)
    {
        task = task1;
    }

    public final void run()
    {
        // Shows the item before the removed last one. For example, removing position 4 of 5 items
        // leaves page 3.
        task.runnable.clickListener.deleteListener.activity.pageHelper.currentPage = task.runnable.clickListener.position - 1;
        // Re-attaching is needed because setAdapter reset the list; alpha is restored only after
        // that.
        task.runnable.clickListener.deleteListener.activity.pageHelper.attachToRecyclerView(task.runnable.clickListener.deleteListener.activity.recyclerView);
        task.runnable.clickListener.deleteListener.activity.recyclerView.setAlpha(1.0F);
    }
}
