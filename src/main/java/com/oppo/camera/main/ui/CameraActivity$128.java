/*
 * Animator listener run at animation end: panelView becomes INVISIBLE, hdrWaitView becomes
 * VISIBLE, and hdrLoadingView is shown. Each step is skipped on its own when its view is null.
 */
package com.oppo.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CameraActivity$128 extends AnimatorListenerAdapter {
	final CameraActivity activity;

	public CameraActivity$128(CameraActivity paramCameraActivity) {
		activity = paramCameraActivity;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		if (activity.panelView != null)
			activity.panelView.setVisibility(View.INVISIBLE);
		if (activity.hdrWaitView != null)
			activity.hdrWaitView.setVisibility(View.VISIBLE);
		if (activity.hdrLoadingView != null)
			activity.hdrLoadingView.show();
	}
}
