/*
 * Toggles the scene panel. Opening it highlights the scene button and label, shows the option list
 * and shows the stored scene's display name as a hint. It also closes the five other pro panels
 * and starts the scene auto-hide timer. A second tap closes the panel and hides the hint.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.oppo.camera.main.util.ClickFilter;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class CameraActivity$61 implements android.view.View.OnClickListener {
    final CameraActivity activity;
	final SharedPreferences preferences;

	CameraActivity$61(CameraActivity cameraactivity, SharedPreferences sharedPreferences) {
		this.activity = cameraactivity;
		this.preferences = sharedPreferences;
	}

    @Override
	public final void onClick(View v) {
        String scene;
        if (!activity.sceneLayout.isSelected()) {
            MobclickAgent.onEvent(activity, "pro_click_scn");
            activity.sceneLayout.setSelected(true);
            activity.sceneButton.setImageResource(R.drawable.ic_scene_slt);
            activity.sceneList.setVisibility(View.VISIBLE);
            activity.sceneLabel.setTextColor(activity.getResources().getColor(R.color.camera_accent));
            activity.hintText.setVisibility(View.VISIBLE);
            // "auto" is shown when no scene has been saved yet.
            scene = preferences.getString("preference_scene", "auto");
            activity.hintText.setText(ClickFilter.getDisplayName(scene));
            activity.resetExposurePanel();
            activity.resetColorPanel();
            activity.resetWhiteBalancePanel();
            activity.resetIsoPanel();
            activity.resetFocusPanel();
            activity.restartPanelTimeout(activity.new ScenePanelTimeout((byte) 0));
            // Returning here keeps the closing branch from undoing the panel that was just opened.
            return;
        }
        activity.resetScenePanel();
        activity.hintText.setVisibility(View.INVISIBLE);
    }
}
