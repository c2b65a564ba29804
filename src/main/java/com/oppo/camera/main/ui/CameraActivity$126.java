/*
 * Animator listener that, after the base-class call at animation end, makes panelView INVISIBLE,
 * keeping its layout space, and does nothing if panelView is null.
 */
package com.oppo.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CameraActivity$126 extends AnimatorListenerAdapter {
	final CameraActivity activity;

	public CameraActivity$126(CameraActivity paramCameraActivity) {
		activity = paramCameraActivity;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		if (activity.panelView != null) {
			activity.panelView.setVisibility(View.INVISIBLE);
		}
	}
}
