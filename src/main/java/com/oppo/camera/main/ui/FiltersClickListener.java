/*
 * Opens the filter list when the filters button is clicked. It closes the more panel and collage
 * background, logs the click and stops if storage is unavailable. Otherwise it hides the other
 * lists and the beauty layout, and shows the filter list and random-filter button inside the menu
 * panel. It then sets the filter and effect layouts according to what is applied.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class FiltersClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FiltersClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The more panel, collage background and analytics event are handled before the storage
        // check, so they happen even when the click stops there.
        if (activity.isOverlayButtonSelected()) {
            activity.hideMorePanel();
        }
        activity.hideCollageBackground();
        MobclickAgent.onEvent(activity, "main_click_filters");
        if (MediaFileHelper.isStorageUnavailable(CameraApplication.context)) {
            return;
        }
        activity.scrollPanel.setVisibility(View.INVISIBLE);
        activity.effectList.setVisibility(View.INVISIBLE);
        activity.onlineEffectList.setVisibility(View.INVISIBLE);
        activity.filterList.setVisibility(View.VISIBLE);
        activity.stickerTabList.setVisibility(View.INVISIBLE);
        activity.bottomRecyclerView.setVisibility(View.INVISIBLE);
        activity.beautyLayout.setVisibility(View.INVISIBLE);
        activity.randomFilterButton.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
        // The menu panel is shown only after all the list visibilities are set.
        activity.showMenuPanel();
        // With no filter applied, the effect layout hides only if an effect is applied. With a
        // filter applied, the filter layout shows and the effect layout hides.
        if (!activity.isFilterApplied) {
            if (activity.effectApplied) {
                activity.effectLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.filterLayout.setVisibility(View.VISIBLE);
            activity.effectLayout.setVisibility(View.INVISIBLE);
        }
    }
}
