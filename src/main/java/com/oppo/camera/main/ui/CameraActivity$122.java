package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.sticker.StickerView;

final class CameraActivity$122 implements StickerView.StickerDismissListener {
	final CameraActivity this$0;

	CameraActivity$122(CameraActivity paramCameraActivity) {
		this$0 = paramCameraActivity;
	}

	/**
	 * Dismissing the sticker hides both the sticker view and the bottom panel.
	 */
	@Override
	public final void onStickerDismissed() {
		this$0.stickerView.setVisibility(View.GONE);
		this$0.bottomPanelController.hide();
	}
}
