/*
 * Click listener that cycles the rear icon through three states kept in three CameraActivity
 * booleans: rearCameraDefault, then rearCameraFlag, then rearCameraFlagAlt, then back to default.
 * The beauty levels passed along the cycle are 15, 30, then 0.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$113 implements View.OnClickListener {
	final CameraActivity this$0;

	CameraActivity$113(CameraActivity paramCameraActivity) {
		this$0 = paramCameraActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Clicks are ignored while the shared static isActivityVisible flag is false.
		if (!CameraActivity.isActivityVisible)
			return;
		if (this$0.rearCameraDefault) {
			this$0.rearCameraDefault = false;
			this$0.rearCameraFlag = true;
			this$0.rearCameraFlagAlt = false;
			this$0.rearFaceIcon.setImageResource(R.drawable.ic_rear_camera_faous_2x);
			this$0.setBeautyLevel(15);
			return;
		}
		if (this$0.rearCameraFlag) {
			this$0.rearCameraDefault = false;
			this$0.rearCameraFlag = false;
			this$0.rearCameraFlagAlt = true;
			this$0.rearFaceIcon.setImageResource(R.drawable.ic_rear_camera_faous_3x);
			this$0.setBeautyLevel(30);
			return;
		}
		// If none of the three flags is set, the click changes nothing; each branch leaves exactly
		// one flag set.
		if (this$0.rearCameraFlagAlt) {
			this$0.rearCameraDefault = true;
			this$0.rearCameraFlag = false;
			this$0.rearCameraFlagAlt = false;
			this$0.rearFaceIcon.setImageResource(R.drawable.ic_rear_camera_faous_1x);
			this$0.setBeautyLevel(0);
		}
	}
}
