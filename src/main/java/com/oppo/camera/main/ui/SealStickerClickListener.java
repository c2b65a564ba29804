/*
 * Opens the sticker panel when clicked. It closes the more panel and collage background, logs the
 * click and stops if the click is blocked. Otherwise it hides the filter list and beauty layout,
 * shows the scroll panel and bottom list, and resets and refreshes the sticker state. It then sets
 * the effect and filter layouts according to what is applied.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.util.ClickFilter;
import com.umeng.analytics.MobclickAgent;

final class SealStickerClickListener implements View.OnClickListener {
    final CameraActivity activity;

    SealStickerClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isOverlayButtonSelected()) {
            activity.hideMorePanel();
        }
        activity.hideCollageBackground();
        MobclickAgent.onEvent(activity, "main_click_sealsticker");
        // The blocked check comes after the panels close and the event is logged, so those still
        // happen on a blocked click.
        if (ClickFilter.isClickBlocked(CameraApplication.context)) {
            return;
        }
        activity.filterList.setVisibility(View.INVISIBLE);
        activity.scrollPanel.setVisibility(View.VISIBLE);
        activity.beautyLayout.setVisibility(View.INVISIBLE);
        CameraActivity.resetStickerState(activity);
        activity.stickerTabList.setVisibility(View.INVISIBLE);
        activity.bottomRecyclerView.setVisibility(View.VISIBLE);
        CameraActivity.refreshStickerState(activity);
        // With an effect applied, the effect layout shows and the filter layout hides. Otherwise
        // the filter layout hides only when a filter is applied.
        if (activity.effectApplied) {
            activity.effectLayout.setVisibility(View.VISIBLE);
            activity.filterLayout.setVisibility(View.INVISIBLE);
        } else {
            if (activity.isFilterApplied) {
                activity.filterLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
