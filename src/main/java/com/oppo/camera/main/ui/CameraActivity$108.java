/*
 * Handles the FHD choice in the video size panel. It closes the panel, marks FHD in the icons and
 * labels, stores FHD as the video size for the camera in use, then applies the "fs" resolution.
 */
package com.oppo.camera.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$108
implements View.OnClickListener {
	final CameraActivity this_CameraActivity;

	CameraActivity$108(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}

	public final void onClick(View paramView) {
		// get(12) must return a non-null String. In pro, food or night mode the sub mode bar is
		// made visible again when this panel closes.
		if ((this_CameraActivity.isProModeOn()) || (this_CameraActivity.isFoodOn()) || (this_CameraActivity.settingValues.get(12).equals("night_on"))) {
			this_CameraActivity.subModeBar.setVisibility(View.VISIBLE);
		}
		this_CameraActivity.videoSizePanel.setVisibility(View.GONE);
		// The size button and one *_sel icon switch to FHD. Every other item icon is reset to its
		// plain image, so an earlier selection is cleared.
		this_CameraActivity.videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
		this_CameraActivity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
		this_CameraActivity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
		this_CameraActivity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
		this_CameraActivity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
		this_CameraActivity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
		// The FHD label gets yellow, the selected marker; the rest get white.
		this_CameraActivity.uhdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.fhdItemLabel.setTextColor(Color.YELLOW);
		this_CameraActivity.hdItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.squareItemLabel.setTextColor(Color.WHITE);
		this_CameraActivity.vgaItemLabel.setTextColor(Color.WHITE);
		// Keys are per camera: the front camera writes change_front_video_size and
		// front_camera_video_size, the rear the rear pair, so each camera keeps its own size.
		if (this_CameraActivity.glRender.isFrontCamera) {
			// The flag is written through the application context and the size through the
			// activity. Both use the same default preferences file.
			PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("front_camera_video_size", "video_size_fhd").apply();
		} else {
			PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("rear_camera_video_size", "video_size_fhd").apply();
		}
		// FHD passes "fs" and 0, the same arguments the UHD option passes.
		this_CameraActivity.changeResolution("fs", 0);
	}
}
