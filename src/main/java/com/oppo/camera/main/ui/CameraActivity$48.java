package com.oppo.camera.main.ui;

import android.content.Intent;

import androidx.appcompat.R;

import com.umeng.analytics.MobclickAgent;

final class CameraActivity$48 implements Runnable {
    final CameraActivity activity;
	final String savedMediaFile;

	CameraActivity$48(CameraActivity cameraactivity, String mediaFile) {
		this.activity = cameraactivity;
		this.savedMediaFile = mediaFile;
	}

    @Override
	public final void run() {
		Intent intent = new Intent(activity, ShowVideoActivity.class);
		// The whole milliseconds are divided first, so the result is truncated: 2,999 ms gives 2.
		intent.putExtra("video_time", Math.round((System.currentTimeMillis() - activity.recordStartTime) / 1000L));
		intent.putExtra("saved_media_file", savedMediaFile);
		intent.setFlags(67108864);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
		MobclickAgent.onEvent(activity, "main_click_shortvideo");
	}
}
