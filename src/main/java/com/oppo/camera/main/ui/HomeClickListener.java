/*
 * Leaves the camera for HomeActivity: saves camera state, resets effects, cancels any running
 * countdown or burst, then starts the home screen with an enter animation and no exit animation.
 */
package com.oppo.camera.main.ui;

import android.content.Intent;
import android.view.View;

import com.oppo.camera.main.homepage.HomeActivity;
import com.oppo.reno5.expert.selfie.camera.R;

final class HomeClickListener implements View.OnClickListener {
    final CameraActivity activity;

    HomeClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }


    public final void onClick(View v) {
        if (!CameraActivity.isActivityVisible) {
            return;
        }
        CameraActivity.saveCameraState(this.activity);
        this.activity.resetEffects();
        // Both flags are cleared together, and the timer, progress ring and camera controller are
        // reset, so neither a countdown nor a burst outlives the switch.
        if (CameraApplication.countdownActive || CameraApplication.burstActive) {
            CameraApplication.countdownActive = false;
            CameraApplication.burstActive = false;
            this.activity.cancelCountdownTimer();
            this.activity.resetProgressRing();
            this.activity.enableMoreButton();
            if (this.activity.cameraController != null) {
                this.activity.cameraController.reset();
                this.activity.enableMoreButton();
            }
        }
        // The camera activity is not finished here.
        Intent intent = new Intent(this.activity, HomeActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.activity_home_in, 0);
    }
}
