/*
 * Swaps the sticker button's image for an animation drawable, keeps it in stickerAnimation and
 * starts it.
 */
package com.oppo.camera.main.ui;

import android.graphics.drawable.AnimationDrawable;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$105 implements Runnable {
	final CameraActivity this_CameraActivity;

	public final void run() {
		try {
			this_CameraActivity.stickerButton.setImageResource(R.drawable.anim_sticker_btn);
			// The cast expects anim_sticker_btn to yield an AnimationDrawable. Any exception, a
			// failed cast included, is swallowed, leaving the animation unstarted.
			this_CameraActivity.stickerAnimation = (AnimationDrawable) this_CameraActivity.stickerButton.getDrawable();
			this_CameraActivity.stickerAnimation.start();
		} catch (Exception e) {

		}

	}

	CameraActivity$105(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
