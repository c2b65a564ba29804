/*
 * Handles the front-camera flash button, moving frontFlashMode from off to flash on, then to LED
 * on, then back to off. Each step sets CameraApplication.frontFlashEnabled, swaps the button icon
 * and saves the new state under "preference_front_flash"; only the flash-on state sets that flag
 * to true. Clicks are dropped when the activity is hidden, the click comes too fast or pro mode is
 * on.
 */
package com.oppo.camera.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.camera.main.util.AppStateChecker;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Front-camera flash button handler cycling three states kept in frontFlashMode.
 */
final class FrontFlashClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FrontFlashClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;

    }

    public final void onClick(View v) {
        if (!CameraActivity.isActivityVisible) {
            return;
        }
        this.activity.cancelToast();
        this.activity.hideHintLabel();
        // The fast-click check is keyed by the static CameraApplication.clickTag.
        if (AppStateChecker.isFastClick(CameraApplication.clickTag)) {
            return;
        } else if (this.activity.isProModeOn()) {
            return;
        } else {
            // An open menu panel is closed before any state change; a frontFlashMode that matches
            // none of the three values changes nothing else.
            if (this.activity.menuPanelShown) {
                this.activity.hideMenuPanel();
            }
            if (this.activity.frontFlashMode.equals("front_flash_off")) {
                CameraApplication.frontFlashEnabled = true;
                this.activity.frontFlashMode = "front_flash_on";
                this.activity.frontFlashButton.setImageResource(R.drawable.ic_flash_on);
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_front_flash", "front_flash_on").apply();
                MobclickAgent.onEvent(this.activity, "main_click_frontflash");
            } else if (this.activity.frontFlashMode.equals("front_flash_on")) {
                CameraApplication.frontFlashEnabled = false;
                // Leaving flash-on calls restoreFrontFlashState, while leaving LED-on calls
                // resetFlashControls; only turning the flash on sends an analytics event.
                CameraActivity.restoreFrontFlashState(this.activity);
                this.activity.frontFlashMode = "front_led_on";
                this.activity.frontFlashButton.setImageResource(R.drawable.ic_led_on);
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_front_flash", "front_led_on").apply();
            } else if (this.activity.frontFlashMode.equals("front_led_on")) {
                CameraApplication.frontFlashEnabled = false;
                this.activity.resetFlashControls();
                this.activity.frontFlashMode = "front_flash_off";
                this.activity.frontFlashButton.setImageResource(R.drawable.ic_flash_off);
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_front_flash", "front_flash_off").apply();
            }
        }
    }
}
