/*
 * Handles a tap on the first beauty tab. It makes that tab the only one selected, redraws the tab
 * icons, turns the pager to page 0 and logs an analytics event.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class CameraActivity$18 implements View.OnClickListener {
    final CameraActivity activity;

    CameraActivity$18(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final void onClick(View v) {
        // Tapping the tab that is already selected changes nothing and logs nothing.
        if (!activity.beautyDefault) {
            activity.beautyDefault = true;
            activity.toneSelected = false;
            activity.faceliftSelected = false;
            activity.bigEyesSelected = false;
            activity.refreshBeautyIcons();
            activity.beautyPager.setCurrentItem(0);
            MobclickAgent.onEvent(activity, "beauty_click_skin");
        }
    }
}
