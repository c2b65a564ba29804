/*
 * Resets the capture UI after a long-press recording ends. It shows the default hint if enabled
 * and resets the countdown and progress ring. It stops the preview and enables the more button
 * only when a camera controller exists. onLongPressEnd posts it so that it runs 1.9 s after
 * recordStartTime.
 */
package com.oppo.camera.main.ui;

import android.view.View;

final class ResetCaptureUiRunnable implements Runnable {
    final CameraActivityLongPressListener listener;

    ResetCaptureUiRunnable(CameraActivityLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (CameraActivity.shouldShowDefaultHint(listener.activity) && listener.activity.defaultCameraHint != null) {
            listener.activity.defaultCameraHint.setVisibility(View.VISIBLE);
        }
        listener.activity.cancelCountdownTimer();
        listener.activity.resetProgressRing();
        if (listener.activity.cameraController != null) {
            listener.activity.cameraController.stopPreview();
            listener.activity.enableMoreButton();
        }
    }
}
