/*
 * Click handler whose only step is an early return when the activity is not visible, so no click
 * has any effect.
 */
package com.oppo.camera.main.ui;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final CameraActivity activity;

    EmptyClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!CameraActivity.isActivityVisible) {
            return;
        }
    }
}
