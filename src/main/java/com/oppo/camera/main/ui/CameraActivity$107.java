package com.oppo.camera.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

/**
 * Selects UHD video: highlights its icon and label, stores the size and marks the size as changed.
 */
final class CameraActivity$107
implements View.OnClickListener {
	final CameraActivity this_CameraActivity;

	CameraActivity$107(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}

	public final void onClick(View paramView) {
		// Index 12 of settingValues must hold a non-null String; subModeBar is shown again in pro,
		// food and night modes as the panel closes.
		if ((this_CameraActivity.isProModeOn()) || (this_CameraActivity.isFoodOn()) || (this_CameraActivity.settingValues.get(12).equals("night_on"))) {
			this_CameraActivity.subModeBar.setVisibility(View.VISIBLE);
		}
		this_CameraActivity.videoSizePanel.setVisibility(View.GONE);
		this_CameraActivity.videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
		this_CameraActivity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
		this_CameraActivity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
		this_CameraActivity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
		this_CameraActivity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
		this_CameraActivity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
		// Yellow marks the selected label; every other label gets white.
		this_CameraActivity.uhdItemLabel.setTextColor(Color.YELLOW);
		this_CameraActivity.fhdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.hdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.squareItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.vgaItemLabel.setTextColor(Color.WHITE);
		// The size is stored for the camera in use, as the other sizes are.
		PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean(this_CameraActivity.glRender.isFrontCamera ? "change_front_video_size" : "change_rear_video_size", true).apply();
		PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString(this_CameraActivity.glRender.isFrontCamera ? "front_camera_video_size" : "rear_camera_video_size", "video_size_uhd").apply();
		this_CameraActivity.changeResolution("fs", 0);
	}
}
