/*
 * Toggles exposure lock on click, using the button's selected state as the lock flag: selected
 * means locked.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$104 implements View.OnClickListener {
	final CameraActivity this_CameraActivity;

	public final void onClick(View view) {
		// Not selected, so lock: mark the button, hide the exposure bar and buttons, lock exposure
		// in the controller, then show a tip.
		if (!this_CameraActivity.exposureLockButton.isSelected()) {
			this_CameraActivity.exposureLockButton.setImageResource(R.drawable.ic_exposure_locked);
			this_CameraActivity.exposureLockButton.setSelected(true);
			// Both cameras hide the exposure bar and exposure buttons; the rear camera also closes the
			// seek bar panel first if it is open.
			if (!this_CameraActivity.glRender.isFrontCamera) {
				if (this_CameraActivity.isSeekBarShown()) {
					this_CameraActivity.hideSeekBarPanel();
				}

				this_CameraActivity.exposureSeekBar.setVisibility(View.INVISIBLE);
				this_CameraActivity.exposurePlusView.setVisibility(View.INVISIBLE);
				this_CameraActivity.exposureLessView.setVisibility(View.INVISIBLE);
			} else {
				this_CameraActivity.exposureSeekBar.setVisibility(View.INVISIBLE);
				this_CameraActivity.exposurePlusView.setVisibility(View.INVISIBLE);
				this_CameraActivity.exposureLessView.setVisibility(View.INVISIBLE);
			}

			this_CameraActivity.cameraController.lockExposure();
			this_CameraActivity.showTip(this_CameraActivity.getResources().getString(com.oppo.reno5.expert.selfie.camera.R.string.exposure_lock), 18);
		} else {
			// A selected button means locked, so a second click hands off to unlockExposure.
			this_CameraActivity.unlockExposure();
		}
	}

	CameraActivity$104(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
