/*
 * Applies exposure compensation as the user drags the exposure seek bar, and shows the chosen
 * value in two text views. The slider's float progress is compared with each step value. A match
 * sets the compensation index and refreshes the labels, and every call restarts the exposure
 * panel's auto-hide timer.
 */
package com.oppo.camera.main.ui;

import com.oppo.camera.main.ui.seekbar.BubbleSeekBar;

final class CameraActivity$15 implements BubbleSeekBar.OnProgressChangedListener {
    final int maxIndex;
    final int baseValue;
    final CameraActivity activity;

    CameraActivity$15(CameraActivity cameraactivity, int i, int j) {
            activity = cameraactivity;
            maxIndex = i;
            baseValue = j;
    }

    @Override
    public final void onProgressChanged(float progress) {
            // Scans every step; progress within 0.01 of (baseValue + j) × exposureStep selects
            // index baseValue + j. For example, step 0.5, baseValue -4 and progress 1.0 pick j=6,
            // which is index 2.
            for (int j = 0; j <= maxIndex; j++) {
                try {
                    if (activity.cameraController != null && Math.abs(progress - (baseValue + j) * activity.cameraController.exposureStep) < 0.01f) {
                        activity.cameraController.cameraCore.setExposureCompensation(baseValue + j);
                        String exposure = String.valueOf(CameraActivity.roundExposureValue((baseValue + j) * activity.cameraController.exposureStep));
                        if (exposure.equals("0.0")) {
                            exposure = "0";
                        }
                        if (activity.exposureLabel != null) {
                            activity.exposureLabel.setText(exposure);
                        }
                        if (activity.hintText != null) {
                            activity.hintText.setText(exposure);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Runs even when no step matched, so any drag keeps the panel open.
            activity.restartPanelTimeout(activity.new ExposurePanelTimeout((byte) 0));
    }
}
