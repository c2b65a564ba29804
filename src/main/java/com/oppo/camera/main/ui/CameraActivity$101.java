/*
 * Implements press-and-hold compare: a finger down shows the compare preview with the pressed
 * icon, and lifting it restores the preview and the normal icon.
 */
package com.oppo.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$101 implements View.OnTouchListener {
	final CameraActivity this_CameraActivity;

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this_CameraActivity.showComparePreview();
				this_CameraActivity.compareButton.setImageResource(R.drawable.ic_compare_pressed);
				break;
			case MotionEvent.ACTION_UP:
				this_CameraActivity.restoreComparePreview();
				this_CameraActivity.compareButton.setImageResource(R.drawable.ic_compare);
				break;
			default:
				break;
		}

		// Returning true consumes every event, including moves, which change nothing here.
		// Consuming ACTION_DOWN is what lets ACTION_UP reach this listener.
		return true;
	}

	CameraActivity$101(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
