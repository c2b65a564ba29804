/*
 * Reacts to a color option choice. It stores the raw key, reports it, shows its display name,
 * restarts the color panel timer and has the camera core apply settings.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.oppo.camera.main.ui.picker.ColorPicker;
import com.oppo.camera.main.util.ClickFilter;
import com.oppo.camera.main.util.StatisticsUtil;

final class CameraActivity$54 implements ColorPicker.OnOptionSelectedListener {
    final SharedPreferences.Editor editor;

    final CameraActivity activity;

	CameraActivity$54(CameraActivity cameraactivity, SharedPreferences.Editor editor) {
        activity = cameraactivity;
        this.editor = editor;
    }

    @Override
	public final void onColorSelected(int position) {
        String selectedOption = activity.colorItems.get(position);
        editor.putString("preference_color", selectedOption);
        editor.apply();
        // "none" is stored as it is, but it is reported and displayed as "standard", so the
        // display lookup receives "standard".
        if (selectedOption.equals("none")) {
            selectedOption = "standard";
        }
        StatisticsUtil.recordEvent(activity, "pro_click_color_para", selectedOption);
        selectedOption = ClickFilter.getDisplayName(selectedOption);
        activity.colorLabel.setText(selectedOption);
        // Unlike the other pickers, this handler makes the hint visible itself.
        activity.hintText.setVisibility(View.VISIBLE);
        activity.hintText.setText(selectedOption);
        activity.restartPanelTimeout(activity.new ColorPanelTimeout((byte) 0));
        activity.cameraController.cameraCore.applySettings();
    }
}
