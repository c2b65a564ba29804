/*
 * Opens the recorded video preview screen, passing the saved file and the clip's duration, then
 * logs an analytics event.
 */
package com.oppo.camera.main.ui;

import android.content.Intent;

import com.oppo.reno5.expert.selfie.camera.R;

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
		// Duration example: 10,000 ms since recording began, with 2,400 ms paused, gives 7.6 s,
		// which is sent as 8.
		Intent intent = new Intent(activity, ShowVideoActivity.class);
		// The recording's length in whole seconds, rounded, without the time it was paused.
		intent.putExtra("video_time", Math.round((System.currentTimeMillis() - activity.recordStartTime - activity.cameraController.totalPausedTime) / 1000f));
		intent.putExtra("saved_media_file", savedMediaFile);
		// If a preview activity is already running in the task, clear-top reuses it and closes any
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, 0);
		MobclickAgent.onEvent(activity, "main_click_shortvideo");
	}
}
