/*
 * Handles shutter clicks: logs analytics in photo mode, then takes a picture unless the click
 * counts as too fast.
 */
package com.oppo.camera.main.ui;

import com.oppo.camera.main.ui.module.TakePhotoButton;
import com.oppo.camera.main.util.AppStateChecker;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ShutterListener implements TakePhotoButton.OnShutterListener {
    final CameraActivity activity;

    ShutterListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public final void onShutterClick() {
        this.activity.cancelToast();
        this.activity.hideHintLabel();
        // A null glRender counts as the rear camera. shutterPressCount only grows here, and the
        // extra event fires only when it reaches exactly 3, not on later presses.
        if (!CameraActivity.isVideoMode) {
            if (this.activity.glRender != null) {
                if (this.activity.glRender.isFrontCamera) {
                    MobclickAgent.onEvent(this.activity, "main_click_selfieshutter");
                } else {
                    MobclickAgent.onEvent(this.activity, "main_click_shutter");
                }
            } else {
                MobclickAgent.onEvent(this.activity, "main_click_shutter");
            }
            this.activity.shutterPressCount += 1;
            if (this.activity.shutterPressCount == 3) {
                MobclickAgent.onEvent(this.activity, "main_click_3times");
            }
        }


        // Analytics and the press count run before this check, so fast clicks that are dropped are
        // still counted.
        if (!AppStateChecker.isFastClick(R.id.tpb)) {
            this.activity.takePicture();
        }
    }
}
