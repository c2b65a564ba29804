package com.oppo.camera.main.ui;

import android.app.Dialog;
import android.view.View;

final class CameraActivity$116 implements View.OnClickListener {
	final CameraActivity this$0;
	final Dialog val$dialog;

	CameraActivity$116(CameraActivity paramCameraActivity, Dialog paramDialog) {
		this$0 = paramCameraActivity;
		val$dialog = paramDialog;
	}

	/**
	 * Closes only the dialog captured when this listener was built.
	 */
	@Override
	public final void onClick(View paramView) {
		val$dialog.dismiss();
	}
}
