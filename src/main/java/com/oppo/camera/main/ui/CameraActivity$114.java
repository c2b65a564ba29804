/*
 * Click listener that toggles the front icon between two states, frontCameraDefault and
 * frontCameraFlag, swapping the icon and passing beauty level 15 or 0; it is ignored while
 * isActivityVisible is false.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$114 implements View.OnClickListener {
	final CameraActivity this$0;

	CameraActivity$114(CameraActivity paramCameraActivity) {
		this$0 = paramCameraActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if (!CameraActivity.isActivityVisible)
			return;
		if (this$0.frontCameraDefault) {
			this$0.frontCameraDefault = false;
			this$0.frontCameraFlag = true;
			this$0.frontFaceIcon.setImageResource(R.drawable.ic_front_camera_faous_2x);
			this$0.setBeautyLevel(15);
			return;
		}
		// With neither flag set, the click does nothing.
		if (this$0.frontCameraFlag) {
			this$0.frontCameraDefault = true;
			this$0.frontCameraFlag = false;
			this$0.frontFaceIcon.setImageResource(R.drawable.ic_front_camera_faous_1x);
			this$0.setBeautyLevel(0);
		}
	}
}
