/*
 * Runnable that shifts exposure compensation relative to the current index, only when exposure
 * info exists and isCaptureResumed is true. Value 0 requests index plus 4 and sets the seek bar to
 * 4. Any other value is added to the index and used as the progress, and no other views change.
 */
package com.oppo.camera.main.ui;

import com.base.common.toast.ToastUtil;
import com.oppo.camera.main.camera.CameraController;
import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$139 implements Runnable {
	final CameraActivity activity;
	final int value;

	CameraActivity$139(CameraActivity paramCameraActivity, int paramInt) {
		activity = paramCameraActivity;
		value = paramInt;
	}

	@Override
	public final void run() {
		if ((activity.cameraController != null) && (activity.cameraController.deviceController != null)) {
			CameraController localCameraController = activity.cameraController.deviceController;
			CameraController.ExposureInfo localExposureInfo = localCameraController.getExposureInfo();
			// With isCaptureResumed false nothing is set, so the seek bar keeps its position.
			if ((localExposureInfo != null) && (activity.isCaptureResumed)) {
				if (value == 0) {
					synchronized (localCameraController) {
						if (localCameraController.isOpened) {
							try {
								// Example: index -1 with value 0 requests 3; with value 2 it
								// requests 1 and the bar shows 2.
								localCameraController.setExposureIndex(4 + localExposureInfo.index);
							} catch (RuntimeException localRuntimeException) {
								try {
									ToastUtil.makeToast(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
								} catch (Exception localException) {
								}
							}
						}
					}
					activity.exposureSeekBar.setProgress(4);
				} else {
					// The controller's monitor is held across the isOpened check and the set, and
					// a RuntimeException becomes a failure toast.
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
		}
	}
}
