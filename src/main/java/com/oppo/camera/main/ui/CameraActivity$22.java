/*
 * Keeps the four beauty tab flags in step with the pager when the user swipes between pages. Only
 * the page-selected callback acts; scroll progress and scroll state are ignored.
 */
package com.oppo.camera.main.ui;

import android.support.v4.view.ViewPager;

final class CameraActivity$22 implements ViewPager.OnPageChangeListener {
    final CameraActivity activity;

    CameraActivity$22(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Pages 0 to 3 map to the default, tone, facelift and big-eyes tabs, in the same order the
        // tab tap handlers use. Any other position leaves the flags and icons as they were.
        switch (position) {
            case 0:
                activity.beautyDefault = true;
                activity.toneSelected = false;
                activity.faceliftSelected = false;
                activity.bigEyesSelected = false;
                // Icons are redrawn only after all four flags are set, so the redraw sees the
                // whole new selection.
                activity.refreshBeautyIcons();
                break;

            case 1:
                activity.beautyDefault = false;
                activity.toneSelected = true;
                activity.faceliftSelected = false;
                activity.bigEyesSelected = false;
                activity.refreshBeautyIcons();
                break;

            case 2:
                activity.beautyDefault = false;
                activity.toneSelected = false;
                activity.faceliftSelected = true;
                activity.bigEyesSelected = false;
                activity.refreshBeautyIcons();
                break;

            case 3:
                activity.beautyDefault = false;
                activity.toneSelected = false;
                activity.faceliftSelected = false;
                activity.bigEyesSelected = true;
                activity.refreshBeautyIcons();
                break;
        }
    }
}
