/*
 * Handles the ratio button. A visible collage background (rl_collage_bg) is closed by the click;
 * otherwise the menu panel, toast and hint are dismissed and the ratio mode switches.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class RatioClickListener implements View.OnClickListener {
    final CameraActivity activity;

    RatioClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    public final void onClick(View v) {
        View bgLayout = this.activity.findViewById(R.id.rl_collage_bg);
        if (bgLayout.getVisibility() == View.VISIBLE) {
            // Closing restores subModeBar for pro, food or night mode and returns without
            // switching the ratio.
            if (this.activity.isProModeOn() || this.activity.isFoodOn()
                    || this.activity.settingValues.get(12).equals("night_on")) {
                this.activity.subModeBar.setVisibility(View.VISIBLE);
            }
            bgLayout.setVisibility(View.GONE);
            return;
        }
        if (this.activity.menuPanelShown) {
            this.activity.hideMenuPanel();
        }
        this.activity.cancelToast();
        this.activity.hideHintLabel();
        MobclickAgent.onEvent(this.activity, "main_click_ratio");
        CameraActivity.switchRatioMode(this.activity);
    }
}
