/*
 * Handles a tap on the facelift tab. It makes facelift the only selected flag, redraws the tab
 * icons, turns the pager to page 2 and logs an analytics event.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class CameraActivity$20 implements View.OnClickListener {
    final CameraActivity activity;

    CameraActivity$20(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final void onClick(View v) {
        // Tapping the tab that is already selected changes nothing and logs nothing.
        if (!activity.faceliftSelected) {
            activity.beautyDefault = false;
            activity.toneSelected = false;
            activity.faceliftSelected = true;
            activity.bigEyesSelected = false;
            activity.refreshBeautyIcons();
            activity.beautyPager.setCurrentItem(2);
            MobclickAgent.onEvent(activity, "beauty_click_facelift");
        }
    }
}
