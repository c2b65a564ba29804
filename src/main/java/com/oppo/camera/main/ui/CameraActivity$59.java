/*
 * Reacts to a focus mode choice. It stores the full key and passes it to the controller unless the
 * camera state is 2. It then reports and displays the key without its prefix and restarts the
 * focus panel timer.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;

import com.oppo.camera.main.ui.picker.FocusModePicker;
import com.oppo.camera.main.util.ClickFilter;
import com.oppo.camera.main.util.StatisticsUtil;

final class CameraActivity$59 implements FocusModePicker.OnFocusModeSelectedListener {
    final CameraActivity activity;
	final android.content.SharedPreferences.Editor editor;

	CameraActivity$59(CameraActivity cameraactivity, SharedPreferences.Editor editor) {
		this.activity = cameraactivity;
		this.editor = editor;
	}

    @Override
	public final void onFocusModeSelected(int position) {
        String focusMode = activity.focusItems.get(position);
        editor.putString("preference_focus_mode", focusMode);
        // In state 2 the choice is only saved. Unlike the other pickers, this handler makes no
        // applySettings call.
        if (activity.cameraController.cameraState != 2) {
            activity.cameraController.setFocusMode(focusMode, false, true);
        }
        // Drop the 11-character key prefix before reporting and display
        focusMode = focusMode.substring(11, focusMode.length());
        StatisticsUtil.recordEvent(activity, "pro_click_focus_para", focusMode);
        focusMode = ClickFilter.getDisplayName(focusMode);
        activity.focusLabel.setText(focusMode);
        activity.hintText.setText(focusMode);
        activity.restartPanelTimeout(activity.new FocusPanelTimeout((byte) 0));
        // The edit is committed last, after the label, hint and timer updates.
        editor.apply();
    }
}
