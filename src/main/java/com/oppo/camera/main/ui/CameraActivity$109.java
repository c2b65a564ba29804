/*
 * Handles the HD choice in the video size panel. It closes the panel, marks HD in the icons and
 * labels, stores "video_size_hd" for the camera in use, then applies the "fs" resolution.
 */
package com.oppo.camera.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$109 implements View.OnClickListener
	{
		final CameraActivity this_CameraActivity;

		CameraActivity$109(CameraActivity paramCameraActivity)
		{
			this_CameraActivity = paramCameraActivity;
		}

		public void onClick(View paramView)
		{
			// settingValues.get(12) must return a non-null String. The sub mode bar comes back
			// only in pro, food or night mode.
			if ((this_CameraActivity.isProModeOn()) || (this_CameraActivity.isFoodOn()) || (this_CameraActivity.settingValues.get(12).equals("night_on")))
			{
				this_CameraActivity.subModeBar.setVisibility(View.VISIBLE);
			}
			this_CameraActivity.videoSizePanel.setVisibility(View.GONE);
			// The size button and hdItemIcon take the HD images. The other four item icons go back
			// to their plain images, so no earlier *_sel icon stays marked.
			this_CameraActivity.videoSizeButton.setImageResource(R.drawable.ic_video_hd);
			this_CameraActivity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
			this_CameraActivity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
			this_CameraActivity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
			this_CameraActivity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
			this_CameraActivity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
			this_CameraActivity.uhdItemLabel.setTextColor(Color.WHITE);
			this_CameraActivity.fhdItemLabel.setTextColor(Color.WHITE);
			// Only the HD label gets yellow, the selected marker.
			this_CameraActivity.hdItemLabel.setTextColor(Color.YELLOW);
			this_CameraActivity.squareItemLabel.setTextColor(Color.WHITE);
			this_CameraActivity.vgaItemLabel.setTextColor(Color.WHITE);
			// The front camera writes the front change flag and size key, the rear camera the rear
			// pair. The flag goes through the application context, but the default preferences
			// file is the same one.
			if (this_CameraActivity.glRender.isFrontCamera)
			{
				PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
				PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("front_camera_video_size", "video_size_hd").apply();
			}
			else
			{
				PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
				PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putString("rear_camera_video_size", "video_size_hd").apply();
			}
			// HD passes "fs" like UHD and FHD. Only square ("1x1") and VGA ("4x3") pass a
			// different string.
			this_CameraActivity.changeResolution("fs", 0);
		}
	}
