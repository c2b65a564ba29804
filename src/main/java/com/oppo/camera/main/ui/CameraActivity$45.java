/*
 * Reacts to a scene choice in the scene picker. It stores and reports the raw scene key, shows its
 * display name in two labels, keeps the scene panel open and asks the camera core to apply
 * settings.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;

import com.oppo.camera.main.ui.picker.ScenePicker;
import com.oppo.camera.main.util.ClickFilter;
import com.oppo.camera.main.util.StatisticsUtil;

final class CameraActivity$45 implements ScenePicker.OnSceneSelectedListener {
    final CameraActivity activity;
    final SharedPreferences.Editor editor;

    CameraActivity$45(CameraActivity cameraactivity, SharedPreferences.Editor editor) {
        activity = cameraactivity;
        this.editor = editor;
    }

    @Override
	public final void onSceneSelected(int position) {
        String selectedScene = activity.sceneItems.get(position);
        editor.putString("preference_scene", selectedScene);
        editor.apply();
        // Analytics receives the raw key before it is replaced by the display name.
        StatisticsUtil.recordEvent(activity, "pro_click_scn_para", selectedScene);
        selectedScene = ClickFilter.getDisplayName(selectedScene);
        activity.sceneLabel.setText(selectedScene);
        activity.hintText.setText(selectedScene);
        activity.restartPanelTimeout(activity.new ScenePanelTimeout((byte) 0));
        activity.cameraController.cameraCore.applySettings();
    }
}
