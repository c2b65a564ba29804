/*
 * Opens the beauty panel when the beauty button is clicked. It logs a front or rear click event,
 * stops in unsupported modes, and closes the seek bar and more panels. It then hides every other
 * effect, filter and sticker list and shows the beauty layout inside the menu panel. On the rear
 * camera it may apply a pending beauty level once before refreshing the beauty icons.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.util.ScreenUtil;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class BeautyClickListener implements View.OnClickListener {
    final CameraActivity activity;

    BeautyClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The analytics event is sent before the mode check, so clicks in unsupported modes are
        // still counted.
        if (activity.glRender.isFrontCamera) {
            MobclickAgent.onEvent(activity, "main_click_beauty_front");
        } else {
            MobclickAgent.onEvent(activity, "main_click_beauty_rear");
        }
        if (ScreenUtil.isUnsupportedMode(activity.currentMode)) {
            return;
        }
        if (activity.isSeekBarShown()) {
            activity.hideSeekBarPanel();
        }
        if (activity.isOverlayButtonSelected()) {
            activity.hideMorePanel();
        }
        activity.hideCollageBackground();
        // Each sibling list is hidden so that only the beauty layout is visible once the menu
        // panel shows.
        activity.scrollPanel.setVisibility(View.INVISIBLE);
        activity.effectList.setVisibility(View.INVISIBLE);
        activity.onlineEffectList.setVisibility(View.INVISIBLE);
        activity.filterList.setVisibility(View.INVISIBLE);
        activity.stickerTabList.setVisibility(View.INVISIBLE);
        activity.bottomRecyclerView.setVisibility(View.INVISIBLE);
        activity.beautyLayout.setVisibility(View.VISIBLE);
        activity.showMenuPanel();
        activity.filterLayout.setVisibility(View.INVISIBLE);
        activity.effectLayout.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
        // Only on the rear camera, with a pending capture and no effect applied. Applies the
        // beauty level for mode 10001 once, then clears rearBeautyPending so later clicks skip it.
        if (!activity.glRender.isFrontCamera && activity.rearBeautyPending && !activity.effectApplied) {
            activity.applyBeautyLevelForMode(CameraActivity.BEAUTY_MODE_REAR);
            activity.rearBeautyPending = false;
        }
        // Runs after the optional level change, so the icons reflect it.
        activity.refreshBeautyIcons();
    }
}
