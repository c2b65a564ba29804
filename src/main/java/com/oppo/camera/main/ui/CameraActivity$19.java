/*
 * Handles a tap on the tone tab. It makes tone the only selected flag, redraws the tab icons,
 * turns the pager to page 1 and logs an analytics event.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class CameraActivity$19 implements View.OnClickListener {
    final CameraActivity activity;

    CameraActivity$19(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final void onClick(View v) {
        // Tapping the tab that is already selected changes nothing and logs nothing.
        if (!activity.toneSelected) {
            activity.beautyDefault = false;
            activity.toneSelected = true;
            activity.faceliftSelected = false;
            activity.bigEyesSelected = false;
            activity.refreshBeautyIcons();
            activity.beautyPager.setCurrentItem(1);
            MobclickAgent.onEvent(activity, "beauty_click_tone");
        }
    }
}
