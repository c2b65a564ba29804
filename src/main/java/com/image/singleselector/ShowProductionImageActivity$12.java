package com.image.singleselector;

import android.support.v7.widget.RecyclerView;

final class ShowProductionImageActivity$12 extends RecyclerView.OnScrollListener
{
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$12(ShowProductionImageActivity showproductionimageactivity)
    {
        activity = showproductionimageactivity;
    }

    public final void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        super.onScrollStateChanged(recyclerview, i);
        // 0 is SCROLL_STATE_IDLE, so the page is worked out only once scrolling settles.
        if(i == 0)
        {
            // Restores the alpha that the delete flow sets to 0 while it rebuilds the list.
            if(activity.recyclerView != null)
                activity.recyclerView.setAlpha(1.0F);
            int j = activity.layoutManager.findFirstVisibleItemPosition();
            int k = activity.layoutManager.findLastVisibleItemPosition();
            // Example of the mapping: j=0, k=0 gives page 0; j=0, k=1 gives 1; j=4, k=4 gives 4;
            // j=3, k=4 gives 4 (j + 1).
            if(j == 0 && k == 0)
                activity.pageHelper.currentPage = 0;
            else
            if(j == 0 && k == 1)
                activity.pageHelper.currentPage = 1;
            else
            if(j == k)
                activity.pageHelper.currentPage = k;
            else
                activity.pageHelper.currentPage = j + 1;
            activity.updateTitle();
            activity.updateButtons();
        }
    }
}
