/*
 * Touch listener that consumes every event by returning true, so the view's own touch handling
 * never receives them.
 */
package com.oppo.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraActivity$131 implements View.OnTouchListener {
	final CameraActivity activity;

	CameraActivity$131(CameraActivity paramCameraActivity) {
		activity = paramCameraActivity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}
