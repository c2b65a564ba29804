/*
 * Toggles the white balance panel. Opening it highlights the button and label, shows the option
 * list and shows the stored value's display name as a hint. It also closes the other five pro
 * panels and starts the white balance auto-hide timer. A second tap closes the panel and hides the
 * hint.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.oppo.camera.main.util.ClickFilter;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class CameraActivity$62 implements android.view.View.OnClickListener {
    final CameraActivity activity;
	final SharedPreferences preferences;

	CameraActivity$62(CameraActivity cameraactivity, SharedPreferences sharedPreferences) {
		this.activity = cameraactivity;
		this.preferences = sharedPreferences;
	}

    @Override
	public final void onClick(View v) {
        String whiteBalance;
        if (!activity.whiteBalanceLayout.isSelected()) {
            MobclickAgent.onEvent(activity, "pro_click_wb");
            activity.whiteBalanceLayout.setSelected(true);
            activity.whiteBalanceButton.setImageResource(R.drawable.ic_white_balance_slt);
            activity.whiteBalanceList.setVisibility(View.VISIBLE);
            activity.whiteBalanceLabel.setTextColor(activity.getResources().getColor(R.color.camera_accent));
            activity.hintText.setVisibility(View.VISIBLE);
            // "auto" is shown when no white balance has been saved yet.
            whiteBalance = preferences.getString("preference_white_balance", "auto");
            activity.hintText.setText(ClickFilter.getDisplayName(whiteBalance));
            // The other five panels are reset so that no two of these panels stay open together.
            activity.resetExposurePanel();
            activity.resetScenePanel();
            activity.resetColorPanel();
            activity.resetIsoPanel();
            activity.resetFocusPanel();
            activity.restartPanelTimeout(activity.new WhiteBalancePanelTimeout((byte) 0));
            return;
        }
        activity.resetWhiteBalancePanel();
        activity.hintText.setVisibility(View.INVISIBLE);
    }
}
