package com.oppo.camera.main.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The row of filters in the bottom panel.
 */
public class FilterListView extends RecyclerView {

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Brings the item at position into view. */
    public void selectItem(int position) {
        scrollToPosition(position);
    }

    /** Scrolls so that the item at position comes first. */
    public void scrollTo(int position) {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}
