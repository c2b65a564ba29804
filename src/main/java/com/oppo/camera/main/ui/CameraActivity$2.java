/*
 * Positions the filter panel's auxiliary layout for the current screen shape and hides the compare
 * mask view. All three branches hide the mask; only the upward offset differs.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.edit.imageeditlibrary.editimage.util.DensityUtil;
import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$2 implements Runnable {
    final CameraActivity activity;

    CameraActivity$2(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final void run() {
        // Tall screens shift the filter layout by the shutter button height, others by a fixed dp offset
        if (CameraActivity.screenAspectRatio > 2.05) {
            activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
            // Ratios above 1.9 move the layout up by 2.3 times the shutter button height; a 200 px
            // button gives -460 px. The button must already be measured, because a height of 0
            // gives no shift.
            activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-Math.round(2.3F * (float) activity.takePhotoButton.getHeight())).setDuration(0L).start();
        } else if (CameraActivity.screenAspectRatio > 1.9 && CameraActivity.screenAspectRatio <= 2.05) {
            activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
            activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-Math.round(2.3F * (float) activity.takePhotoButton.getHeight())).setDuration(0L).start();
        } else {
            activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
            // Other screens use 180 dp, converted to pixels for this display. A duration of 0
            // applies the shift at once.
            activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-DensityUtil.dpToPx(activity, 180F)).setDuration(0L).start();
        }
    }
}
