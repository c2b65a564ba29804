/*
 * On any touch, closes the more panel if its button is selected, closes the sub panel and the
 * collage background, and consumes the event.
 */
package com.oppo.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    PreviewTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.isOverlayButtonSelected()) {
            activity.hideMorePanel();
        }
        activity.hideSubPanel();
        activity.hideCollageBackground();
        return true;
    }
}
