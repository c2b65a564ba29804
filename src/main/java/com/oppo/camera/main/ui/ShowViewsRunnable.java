/*
 * Makes the photo button, thumbnail, video switch button and bottom bar visible again; each view
 * is null-checked on its own, so a missing one is skipped without stopping the rest.
 */
package com.oppo.camera.main.ui;

import android.view.View;

final class ShowViewsRunnable implements Runnable {
    final CameraActivity activity;

    ShowViewsRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.takePhotoButton != null) {
            activity.takePhotoButton.setVisibility(View.VISIBLE);
        }
        if (activity.thumbnailView != null) {
            activity.thumbnailView.setVisibility(View.VISIBLE);
        }
        if (activity.switchVideoButton != null) {
            activity.switchVideoButton.setVisibility(View.VISIBLE);
        }
        if (activity.bottomBar != null) {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
