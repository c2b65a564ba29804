/*
 * Click listener that closes the Dialog passed to its constructor; the clicked view is ignored, so
 * any button wired to it dismisses that dialog.
 */
package com.oppo.camera.main.ui;

import android.app.Dialog;
import android.view.View;

final class CameraActivity$116 implements View.OnClickListener {
	final CameraActivity activity;
	final Dialog dialog;

	CameraActivity$116(CameraActivity paramCameraActivity, Dialog paramDialog) {
		activity = paramCameraActivity;
		dialog = paramDialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
	}
}
