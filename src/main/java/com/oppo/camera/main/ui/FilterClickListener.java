/*
 * Closes the filter panel on click. Rapid repeat clicks are ignored; otherwise the filter is
 * cleared, the filter layout hidden, and the compare button shown only while an effect or beauty
 * is still applied.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.util.ClickFilter;

final class FilterClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FilterClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (ClickFilter.isFastClick(CameraApplication.applicationContext)) {
            return;
        }

        activity.clearFilter();
        activity.filterLayout.setVisibility(View.INVISIBLE);
        activity.compareButton.setVisibility(View.INVISIBLE);

        if (activity.effectApplied || activity.beautyApplied) {
            activity.compareButton.setVisibility(View.VISIBLE);
        }

        // A pending reset runs once: the flag is cleared, item 6 is selected and the list is
        // scrolled back to the start.
        if (activity.filterResetPending) {
            activity.filterResetPending = false;
            activity.filterList.selectItem(6);
            activity.filterList.scrollTo(0);
        }
    }
}
