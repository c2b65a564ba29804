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

    /** After a photo/video switch: closed, */
    public void reset() {
        hide();
    }

    /** and laid out again for the items the new mode allows. */
    public void updateState() {
        panel.requestLayout();
    }
}
