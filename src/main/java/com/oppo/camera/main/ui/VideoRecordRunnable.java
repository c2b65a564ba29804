/*
 * GL-thread step queued by VideoRecordClickListener; its only action is to hand
 * VideoRecordUiRunnable to the activity's UI thread.
 */
package com.oppo.camera.main.ui;

final class VideoRecordRunnable implements Runnable {
    final VideoRecordClickListener listener;

    VideoRecordRunnable(VideoRecordClickListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.activity.runOnUiThread(new VideoRecordUiRunnable(this));
    }
}
