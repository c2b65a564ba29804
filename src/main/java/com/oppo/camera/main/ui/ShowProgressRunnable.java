/*
 * Starts the hinted recording path 50 ms after the default hint appears. It sets static
 * isVideoMode, prepares recording and hides the controls, then grows the progress ring to 1.2x
 * over 350 ms and sends MSG_RECORD after the same 350 ms.
 */
package com.oppo.camera.main.ui;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
    final CameraActivityLongPressListener listener;

    ShowProgressRunnable(CameraActivityLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        CameraActivity.isVideoMode = true;
        listener.activity.cameraController.captureManager.prepareRecording();
        listener.activity.cameraControls.hide();
        listener.activity.progressBar.setVisibility(View.VISIBLE);
        listener.activity.progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350L).start();
        listener.activity.mainHandler.sendEmptyMessageDelayed(CameraActivity.MSG_RECORD, 350L);
    }
}
