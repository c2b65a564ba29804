/*
 * Each click moves the auto-collage timing one step through four states, 0 to 1 to 2 to 3 and back
 * to 0, with icons for 125ms, 500ms, 2s and manual. It logs the chosen step and then resets the
 * collage indicator.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class CollageClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CollageClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The else-if chain makes one click advance exactly one step; separate ifs would keep
        // running through each new state. A value outside 0..3 changes nothing here but still
        // resets the indicator.
        if (activity.collageState == 2) {
            MobclickAgent.onEvent(activity, "collage_click_2s");
            activity.collageState = 3;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_2s);
        } else if (activity.collageState == 3) {
            MobclickAgent.onEvent(activity, "collage_click_manual");
            activity.collageState = 0;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_manual);
        } else if (activity.collageState == 0) {
            MobclickAgent.onEvent(activity, "collage_click_125ms");
            activity.collageState = 1;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_125ms);
        } else if (activity.collageState == 1) {
            MobclickAgent.onEvent(activity, "collage_click_500ms");
            activity.collageState = 2;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_500ms);
        }
        activity.collageIndicatorHelper.reset();
        activity.collageIndicatorHelper.indicator.setCollageFlag(activity.collageIndicatorHelper.collageMode);
    }
}
