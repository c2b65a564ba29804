/*
 * Switches the flash off, provided the controller exists, supports the off mode and holds a camera
 * core; otherwise it does nothing.
 */
package com.oppo.camera.main.ui;

final class CameraActivity$35 implements Runnable {
    final CameraActivity activity;

    CameraActivity$35(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final void run() {
        if (activity.cameraController != null && activity.cameraController.isFlashModeSupported("flash_off") && activity.cameraController.cameraCore != null) {
            activity.cameraController.cameraCore.setFlashMode("flash_off");
        }
    }
}
