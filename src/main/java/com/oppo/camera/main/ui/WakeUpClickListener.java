/*
 * Leaves the sleep screen on click. It reopens the camera if needed, then, unless the app reports
 * busy, hides the sleep view, cancels pending sleep messages, records the interaction time and
 * logs the wake-up.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.util.AppStateChecker;
import com.umeng.analytics.MobclickAgent;

final class WakeUpClickListener implements View.OnClickListener {
    final CameraActivity activity;

    WakeUpClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The camera, closed while asleep, is opened again before the busy check.
        if (activity.cameraController != null && activity.cameraController.cameraDevice == null) {
            activity.openCamera();
        }
        if (AppStateChecker.isBusy(activity.currentMode)) {
            return;
        }
        activity.sleepModeView.setVisibility(View.GONE);
        // Removing queued MSG_SLEEP messages means a sleep message already waiting cannot fire
        // after waking.
        activity.sleepHandler.removeMessages(CameraActivity.MSG_SLEEP);
        activity.lastInteractionTime = System.currentTimeMillis();
        MobclickAgent.onEvent(activity, "main_click_wakeup");
    }
}
