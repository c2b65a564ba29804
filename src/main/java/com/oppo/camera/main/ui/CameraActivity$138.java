/*
 * Runnable that sets exposure compensation relative to the device's current index and then updates
 * the exposure controls. Value 0 requests an offset of 6 and sets the seek bar to 6. Any other
 * value is added to the index and becomes the progress. The front flash button and exposure views
 * are updated only when a device controller exists.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.base.common.toast.ToastUtil;
import com.oppo.camera.main.camera.CameraController;
import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$138 implements Runnable {
	final CameraActivity activity;
	final int value;

	CameraActivity$138(CameraActivity paramCameraActivity, int paramInt) {
		activity = paramCameraActivity;
		value = paramInt;
	}

	@Override
	public final void run() {
		if ((activity.cameraController != null) && (activity.cameraController.deviceController != null)) {
			CameraController localCameraController = activity.cameraController.deviceController;
			CameraController.ExposureInfo localExposureInfo = localCameraController.getExposureInfo();
			if (localExposureInfo != null) {
				// Example: index 2 with value 0 requests 8 and puts the seek bar at 6; with value
				// 3 it requests 5 and the bar shows 3.
				if (value == 0) {
					// The isOpened check and the set both happen while holding the controller's
					// monitor; a RuntimeException shows a failure toast instead of propagating.
					synchronized (localCameraController) {
						if (localCameraController.isOpened) {
							try {
								localCameraController.setExposureIndex(6 + localExposureInfo.index);
							} catch (RuntimeException localRuntimeException) {
								try {
									ToastUtil.makeToast(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
								} catch (Exception localException) {
								}
							}
						}
					}
					// Progress is set even when the camera was not open or the set failed.
					activity.exposureSeekBar.setProgress(6);
				} else {
					synchronized (localCameraController) {
						if (localCameraController.isOpened) {
							try {
								localCameraController.setExposureIndex(localExposureInfo.index + value);
							} catch (RuntimeException localRuntimeException) {
								try {
									ToastUtil.makeToast(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
								} catch (Exception localException) {
								}
							}
						}
					}
					activity.exposureSeekBar.setProgress(value);
				}
			}
			// These view updates run even when getExposureInfo returned null.
			activity.frontFlashButton.setSelected(true);
			activity.frontFlashButton.setImageResource(R.drawable.ic_led_on);
			activity.exposureSeekBar.setVisibility(View.VISIBLE);
			activity.exposureLockButton.setVisibility(View.INVISIBLE);
			activity.exposurePlusView.setVisibility(View.VISIBLE);
			activity.exposureLessView.setVisibility(View.VISIBLE);
		}
	}
}
