/*
 * Handles the square (1:1) choice in the video size panel. It closes the panel, marks the square
 * icon and label, stores "video_size_1_1" under the current camera's keys, then applies the "1x1"
 * resolution.
 */
package com.oppo.camera.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$110 implements View.OnClickListener {
	final CameraActivity this_CameraActivity;

	public final void onClick(View paramView) {
		// settingValues index 12 must be a non-null String. In pro, food or night mode the sub
		// mode bar is shown again when the panel closes.
		if ((this_CameraActivity.isProModeOn()) || (this_CameraActivity.isFoodOn()) || (this_CameraActivity.settingValues.get(12).equals("night_on"))) {
			this_CameraActivity.subModeBar.setVisibility(View.VISIBLE);
		}

		this_CameraActivity.videoSizePanel.setVisibility(View.GONE);
		// The size button shows 1:1 and only squareItemIcon takes its *_sel image. The other item
		// icons return to their plain images.
		this_CameraActivity.videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
		this_CameraActivity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
		this_CameraActivity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
		this_CameraActivity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
		this_CameraActivity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
		this_CameraActivity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
		this_CameraActivity.uhdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.fhdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.hdItemLabel.setTextColor(Color.WHITE);
		// Only the square label gets yellow, the selected marker; the others get white.
		this_CameraActivity.squareItemLabel.setTextColor(Color.YELLOW);
		this_CameraActivity.vgaItemLabel.setTextColor(Color.WHITE);
		// glRender.isFrontCamera picks the front or rear key pair, so switching cameras keeps each
		// camera's stored size separate.
		if (this_CameraActivity.glRender.isFrontCamera) {
			PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("front_camera_video_size", "video_size_1_1").apply();
		} else {
			PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("rear_camera_video_size", "video_size_1_1").apply();
		}

		// Square is the only option passing "1x1". The 0 argument matches every other size option.
		this_CameraActivity.changeResolution("1x1", 0);
	}

	CameraActivity$110(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
