/*
 * Supplies the exposure seek bar's tick labels, labelling only slider positions whose exposure
 * value is a whole number.
 */
package com.oppo.camera.main.ui;

import android.util.SparseArray;

import com.oppo.camera.main.ui.seekbar.BubbleSeekBar;

final class CameraActivity$14 implements BubbleSeekBar.TickLabelProvider {
    /**
     * Last tick index; ticks run from 0 to maxIndex inclusive, so there are maxIndex + 1 of them.
     */
    final int maxIndex;

    final CameraActivity activity;
final int baseValue;

CameraActivity$14(CameraActivity cameraactivity, int i, int j) {
        activity = cameraactivity;
        maxIndex = i;
        baseValue = j;
    }

    @Override
	public final SparseArray<String> getTickLabels() {
        SparseArray<String> tickLabels = new SparseArray<>();
        for (int j = 0; j <= maxIndex; j++) {
            // Tick j maps to compensation step baseValue + j. For example, with step 0.5 and
            // baseValue -4, j=0 gives -2.0 (labelled) and j=1 gives -1.5 (skipped).
            float exposureValue = (baseValue + j) * activity.cameraController.exposureStep;
            // Only whole exposure values get a label
            if (Math.abs(exposureValue - (int) exposureValue) < 0.01f) {
                tickLabels.put(j, String.valueOf(CameraActivity.roundExposureValue(exposureValue)));
            }
        }
        return tickLabels;
    }
}
