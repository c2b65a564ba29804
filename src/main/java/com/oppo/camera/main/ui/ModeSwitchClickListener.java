/*
 * Closes the mode menu and switches off one active sub-mode per click, in a priority order that
 * depends on isShutterTouched. Slot 12 of settingValues holds the night setting, and the
 * tv_pro_mode label and subModeBar are updated to match whichever mode is still on.
 */
package com.oppo.camera.main.ui;

import android.view.View;
import android.widget.TextView;

import com.oppo.reno5.expert.selfie.camera.R;

final class ModeSwitchClickListener implements View.OnClickListener {
    final CameraActivity activity;

    ModeSwitchClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    public final void onClick(View v) {
        this.activity.closeModeMenu();
        // With the shutter touched the order is pro, night, food, followed by resetSubMode;
        // otherwise it is pro, food, night, with no reset.
        if (this.activity.isShutterTouched) {
            if (this.activity.isProModeOn()) {
                this.activity.exitProMode();
            } else if (this.activity.settingValues.get(12).equals("night_on")) {
                // Turning night off while food is still on switches the label to food mode and
                // keeps subModeBar visible.
                this.activity.toggleNightScene();
                if (this.activity.isFoodOn()) {
                    ((TextView) this.activity.findViewById(R.id.tv_pro_mode)).setText(this.activity.getResources().getString(R.string.food_mode));
                    this.activity.subModeBar.setVisibility(View.VISIBLE);
                } else {
                    this.activity.subModeBar.setVisibility(View.GONE);
                }
            } else if (this.activity.isFoodOn()) {
                // Food is turned off here without touching the label or subModeBar.
                this.activity.disableFoodMode();
            }
            CameraActivity.resetSubMode(this.activity);
        } else if (this.activity.isProModeOn()) {
            this.activity.exitProMode();
        } else if (this.activity.isFoodOn()) {
            // With food off and night still on, the label switches to night scene and subModeBar
            // stays visible.
            this.activity.disableFoodMode();
            if (this.activity.settingValues.get(12).equals("night_on")) {
                ((TextView) this.activity.findViewById(R.id.tv_pro_mode)).setText(this.activity.getResources().getString(R.string.more_night_scene));
                this.activity.subModeBar.setVisibility(View.VISIBLE);
            } else {
                this.activity.subModeBar.setVisibility(View.GONE);
            }
        } else if (this.activity.settingValues.get(12).equals("night_on")) {
            // Night alone is toggled off with no label or bar update.
            this.activity.toggleNightScene();
        }
    }
}
