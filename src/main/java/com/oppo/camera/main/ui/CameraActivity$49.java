/*
 * Dismisses the dialog it was built with when its button is clicked, and has no other effect.
 */
package com.oppo.camera.main.ui;

import android.app.Dialog;
import android.view.View;

final class CameraActivity$49 implements View.OnClickListener {
    final CameraActivity activity;
final Dialog dialog;

CameraActivity$49(CameraActivity cameraactivity, Dialog dialog1) {
        activity = cameraactivity;
        dialog = dialog1;
    }

    @Override
	public final void onClick(View v) {
        dialog.dismiss();
    }
}
