/*
 * Reacts to a white balance choice. It saves the raw key under preference_white_balance, reports
 * it, shows its display name in the panel label and hint, restarts the panel's auto-hide timer and
 * has the camera core apply settings.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;

import com.oppo.camera.main.ui.picker.WhiteBalancePicker;
import com.oppo.camera.main.util.ClickFilter;
import com.oppo.camera.main.util.StatisticsUtil;

final class CameraActivity$52 implements WhiteBalancePicker.OnWhiteBalanceSelectedListener {
    final SharedPreferences.Editor editor;
	final CameraActivity activity;

	CameraActivity$52(CameraActivity cameraactivity, SharedPreferences.Editor editor) {
		this.activity = cameraactivity;
		this.editor = editor;
	}

    @Override
	public final void onWhiteBalanceSelected(int position) {
        String selectedWhiteBalance = activity.whiteBalanceItems.get(position);
        editor.putString("preference_white_balance", selectedWhiteBalance);
        editor.apply();
        StatisticsUtil.recordEvent(activity, "pro_click_wb_para", selectedWhiteBalance);
        // Display names are only for the text views; storage and analytics use the raw key.
        selectedWhiteBalance = ClickFilter.getDisplayName(selectedWhiteBalance);
        activity.whiteBalanceLabel.setText(selectedWhiteBalance);
        activity.hintText.setText(selectedWhiteBalance);
        activity.restartPanelTimeout(activity.new WhiteBalancePanelTimeout((byte) 0));
        activity.cameraController.cameraCore.applySettings();
    }
}
