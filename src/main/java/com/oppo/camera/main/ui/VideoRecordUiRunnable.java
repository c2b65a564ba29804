/*
 * UI-thread step that ends a photo/video switch by collapsing cameraControls and then refreshing
 * its layout.
 */
package com.oppo.camera.main.ui;

final class VideoRecordUiRunnable implements Runnable {
    final VideoRecordRunnable runnable;

    VideoRecordUiRunnable(VideoRecordRunnable runnable) {
        this.runnable = runnable;
    }

    public final void run() {
        this.runnable.listener.activity.cameraControls.collapse();
        this.runnable.listener.activity.cameraControls.refreshLayout();
    }
}
