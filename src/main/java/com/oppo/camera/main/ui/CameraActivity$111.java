/*
 * Shifts the GL container sideways by the offset GLRootView reports: leftMargin becomes -offset.
 * For example, an offset of 40 moves it 40 pixels left, and setLayoutParams applies the change.
 */
package com.oppo.camera.main.ui;

import android.widget.RelativeLayout;

import com.oppo.camera.main.glessential.GLRootView;

final class CameraActivity$111 implements GLRootView.OffsetListener {
	final CameraActivity this_CameraActivity;

	@Override
	public final void onOffset(int offset) {
		// The cast requires glContainer's layout params to be RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this_CameraActivity.glContainer.getLayoutParams();
		localLayoutParams.leftMargin = -offset;
		this_CameraActivity.glContainer.setLayoutParams(localLayoutParams);
	}

	CameraActivity$111(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
