/*
 * Sticker dismiss listener that first hides stickerView and then hides bottomPanelController
 * whenever a sticker is dismissed.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.sticker.StickerView;

final class CameraActivity$122 implements StickerView.StickerDismissListener {
	final CameraActivity activity;

	CameraActivity$122(CameraActivity paramCameraActivity) {
		activity = paramCameraActivity;
	}

	@Override
	public final void onStickerDismissed() {
		activity.stickerView.setVisibility(View.GONE);
		activity.bottomPanelController.hide();
	}
}
