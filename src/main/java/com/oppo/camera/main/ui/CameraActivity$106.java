/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling never runs.
 */
package com.oppo.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraActivity$106
implements View.OnTouchListener {
	final CameraActivity this_CameraActivity;

	CameraActivity$106(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}
