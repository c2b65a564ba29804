package com.oppo.camera.main.ui;

final class CameraActivity$12 implements Runnable {
	final CameraActivity activity;

	CameraActivity$12(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stops the preview only when a controller exists and has a camera open.
	 */
	@Override
	public final void run() {
		if (activity.cameraController != null && activity.cameraController.deviceController != null) {
			activity.cameraController.deviceController.stopPreview();
		}
	}
}
