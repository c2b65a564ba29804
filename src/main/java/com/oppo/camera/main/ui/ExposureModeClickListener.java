/*
 * Toggles the pro-mode exposure panel in the same way as the other pro controls. It shows the
 * bubble seek bar and uses that bar's current value as the hint text instead of a saved
 * preference.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ExposureModeClickListener implements View.OnClickListener {
    final CameraActivity activity;

    ExposureModeClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.exposureLayout.isSelected()) {
            activity.resetExposurePanel();
            activity.hintText.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(activity, "pro_click_exposure");
            activity.exposureLayout.setSelected(true);
            activity.exposureButton.setImageResource(R.drawable.ic_exposure_btn_slt);
            activity.bubbleSeekBar.setVisibility(View.VISIBLE);
            activity.exposureLabel.setTextColor(activity.getResources().getColor(R.color.camera_accent));
            activity.hintText.setVisibility(View.VISIBLE);
            // The float is shown as text: 0.0 becomes "0", while any other value, such as 1.5,
            // shows as "1.5".
            String str = String.valueOf(activity.bubbleSeekBar.getProgressFloat());
            if (str.equals("0.0")) {
                str = "0";
            }
            activity.hintText.setText(str);
            // Resets the other five pro panels so only exposure stays open.
            activity.resetIsoPanel();
            activity.resetScenePanel();
            activity.resetColorPanel();
            activity.resetWhiteBalancePanel();
            activity.resetFocusPanel();
            // A new ExposurePanelTimeout is passed each time the panel opens.
            activity.restartPanelTimeout(activity.new ExposurePanelTimeout((byte) 0));
        }
    }
}
