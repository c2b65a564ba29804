package com.oppo.camera.main.ui.module;

import android.view.View;

/**
 * The panel of camera controls that opens from the more button.
 */
public class CameraControls {
    final View panel;
    final View button;

    public CameraControls(View panel, View button) {
        this.panel = panel;
        this.button = button;
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }

    /** Closes the panel; its button shows it closed. */
    public void collapse() {
        button.setSelected(false);
        hide();
    }

    /** Lays the panel out again once it shows. */
    public void refreshLayout() {
        panel.requestLayout();
    }
}
