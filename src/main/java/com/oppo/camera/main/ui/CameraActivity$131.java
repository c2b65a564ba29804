package com.oppo.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraActivity$131 implements View.OnTouchListener {
	final CameraActivity this$0;

	CameraActivity$131(CameraActivity paramCameraActivity) {
		this$0 = paramCameraActivity;
	}

	/**
	 * Returning true consumes every touch, so nothing else handles it.
	 */
	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}
