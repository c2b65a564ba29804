/*
 * When clicked, asks for camera permissions and then dismisses the given dialog, in that order.
 */
package com.oppo.camera.main.ui;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(CameraActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.requestCameraPermissions();
        dialog.dismiss();
    }
}
