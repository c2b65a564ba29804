/*
 * Toggles the color temperature control when storage is available. A selected button resets the
 * view; otherwise the click is logged, any open seek bar panel is closed, the button is selected
 * and the color temperature seek bar is shown.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class WhiteBalanceClickListener implements View.OnClickListener {
    final CameraActivity activity;

    WhiteBalanceClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (MediaFileHelper.isStorageUnavailable(CameraApplication.context)) {
            return;
        }
        if (activity.colorTemperatureButton.isSelected()) {
            activity.resetColorTemperatureView();
        } else {
            MobclickAgent.onEvent(activity, "food_click_wb");
            // The seek bar panel is closed first so that it and the color temperature bar are not
            // shown together.
            if (activity.isSeekBarShown()) {
                activity.hideSeekBarPanel();
            }
            activity.colorTemperatureButton.setSelected(true);
            activity.colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature_slt);
            activity.findViewById(R.id.sb_color_temperature).setVisibility(View.VISIBLE);
        }
    }
}
