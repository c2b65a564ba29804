/*
 * Applies zoom gestures from the shutter button. Each zoom step sets the device controller's zoom,
 * shows the resulting factor as a tip and hides the thumbnail and switch buttons; the end of the
 * gesture shows them again.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.camera.CameraController;
import com.oppo.camera.main.ui.module.TakePhotoButton;
import com.oppo.camera.main.util.ClickFilter;

final class ZoomListener implements TakePhotoButton.OnZoomListener {
    final CameraActivity activity;

    ZoomListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public final void onZoom(float f) {
        this.activity.prepareZoom();
        CameraController cameraGLController = this.activity.cameraController.deviceController;
        // Without a device controller the zoom and tip are skipped, but the buttons are still
        // hidden.
        if (cameraGLController != null) {
            cameraGLController.setZoom(f);
            // The tip reads the zoom back from cameraController instead of echoing f.
            this.activity.showTip("x " + ClickFilter.formatZoom(this.activity.cameraController.getZoom()), 18);
        }
        this.activity.thumbnailView.setVisibility(View.INVISIBLE);
        this.activity.switchVideoButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onZoomEnd() {
        // The buttons come back only when the menu panel is closed.
        if (!this.activity.menuPanelShown) {
            this.activity.thumbnailView.setVisibility(View.VISIBLE);
            this.activity.switchVideoButton.setVisibility(View.VISIBLE);
        }
    }
}
