/*
 * Handles a tap on the big-eyes tab. It makes that flag the only one set, redraws the tab icons,
 * turns the pager to page 3 and logs an analytics event.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class CameraActivity$21 implements View.OnClickListener {
    final CameraActivity activity;

    CameraActivity$21(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final void onClick(View v) {
        // Tapping the tab that is already selected changes nothing and logs nothing.
        if (!activity.bigEyesSelected) {
            activity.beautyDefault = false;
            activity.toneSelected = false;
            activity.faceliftSelected = false;
            activity.bigEyesSelected = true;
            activity.refreshBeautyIcons();
            activity.beautyPager.setCurrentItem(3);
            MobclickAgent.onEvent(activity, "beauty_click_enlarge");
        }
    }
}
