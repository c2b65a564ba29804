package com.oppo.camera.main.ui.module;

import android.view.View;

/**
 * The panel of camera controls that opens from the more button.
 */
public class CameraControls {
    final View panel;

    public CameraControls(View panel) {
        this.panel = panel;
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }
}
