package com.image.singleselector;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Snaps the gallery's pager to whole pages and keeps the number of the page shown. Attaching it,
 * again too, shows currentPage.
 */
public class ProductionPageHelper extends PagerSnapHelper {
    int currentPage;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(currentPage);
        }
    }
}
