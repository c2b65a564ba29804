/*
 * On click, clears any toast and hint label, then switches the camera with argument 0, unless the
 * app reports busy for the switch button or the activity is not visible.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.util.AppStateChecker;
import com.oppo.reno5.expert.selfie.camera.R;

final class SwitchCameraClickListener implements View.OnClickListener {
    final CameraActivity activity;

    SwitchCameraClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelToast();
        activity.hideHintLabel();
        if (AppStateChecker.isBusy(R.id.ib_switch_camera)) {
            return;
        }
        // Any exception from the switch is caught and ignored.
        try {
            if (CameraActivity.isActivityVisible) {
                CameraActivity.switchCameraInternal(activity, 0);
            }
        } catch (Exception e) {}
    }
}
