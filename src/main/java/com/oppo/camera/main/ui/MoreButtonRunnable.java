/*
 * Delayed task posted by MoreButtonClickListener after the more panel opens; it refreshes the
 * cameraControls layout and does nothing when cameraControls is null.
 */
package com.oppo.camera.main.ui;

final class MoreButtonRunnable implements Runnable {
    final MoreButtonClickListener listener;

    MoreButtonRunnable(MoreButtonClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.activity.cameraControls != null) {
            this.listener.activity.cameraControls.refreshLayout();
        }
    }
}
