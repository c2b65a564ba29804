/*
 * Restarts the ISO panel's auto-hide timer on any touch of its view. Returning false lets the view
 * still handle the touch, for example to scroll.
 */
package com.oppo.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraActivity$58 implements android.view.View.OnTouchListener {
    final CameraActivity activity;

    CameraActivity$58(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final boolean onTouch(View v, MotionEvent event) {
        activity.restartPanelTimeout(activity.new IsoPanelTimeout((byte) 0));
        return false;
    }
}
