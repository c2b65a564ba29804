/*
 * Consumes every touch on the view it is set on; returning true means the view's own touch
 * handling never runs.
 */
package com.oppo.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    NoOpTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
