/*
 * Handles the VGA choice in the video size panel. It closes the panel, marks the VGA icon and
 * label, stores "video_size_vga" under the current camera's keys, then applies the "4x3"
 * resolution.
 */
package com.oppo.camera.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$112 implements View.OnClickListener {
	final CameraActivity this_CameraActivity;

	public final void onClick(View paramView) {
		// Shows subModeBar again in pro, food and night modes; settingValues index 12 must be a
		// non-null String.
		if ((this_CameraActivity.isProModeOn()) || (this_CameraActivity.isFoodOn()) || (this_CameraActivity.settingValues.get(12).equals("night_on"))) {
			this_CameraActivity.subModeBar.setVisibility(View.VISIBLE);
		}

		// Closes the panel. The size button and vgaItemIcon take the VGA images, and the other
		// four item icons go back to their plain images, clearing any earlier selection.
		this_CameraActivity.videoSizePanel.setVisibility(View.GONE);
		this_CameraActivity.videoSizeButton.setImageResource(R.drawable.ic_video_vga);
		this_CameraActivity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
		this_CameraActivity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
		this_CameraActivity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
		this_CameraActivity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
		this_CameraActivity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
		this_CameraActivity.uhdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.fhdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.hdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.squareItemLabel.setTextColor(Color.WHITE);
		// Only the VGA label gets yellow, the selected marker; the other labels get white.
		this_CameraActivity.vgaItemLabel.setTextColor(Color.YELLOW);
		// Front and rear cameras keep separate keys: a change flag written via the application
		// context and a size string written via the activity, both in the default preferences
		// file.
		if (this_CameraActivity.glRender.isFrontCamera) {
			PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("front_camera_video_size", "video_size_vga").apply();
		} else {
			PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("rear_camera_video_size", "video_size_vga").apply();
		}

		// VGA is the only option passing "4x3". UHD, FHD and HD pass "fs", and square passes
		// "1x1".
		this_CameraActivity.changeResolution("4x3", 0);
	}

	CameraActivity$112(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
