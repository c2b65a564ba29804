package com.oppo.camera.main.ui;

/**
 * Forwards floating camera button clicks to the activity, which takes them as shutter clicks.
 */
final class CameraActivity$103 implements FloatingCameraButton.OnClickListener {
	final CameraActivity this_CameraActivity;

	@Override
	public final void onClick() {
		this_CameraActivity.onFloatingShutterClick();
	}

	CameraActivity$103(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
