/*
 * Opens the more panel when moreButton is unselected and closes it otherwise, ignoring clicks that
 * come too fast. Before opening, it may rewrite the HDR setting; it then opens the panel and posts
 * a cameraControls layout refresh 100 ms later.
 */
package com.oppo.camera.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.oppo.camera.main.util.ClickFilter;

final class MoreButtonClickListener implements View.OnClickListener {
    final CameraActivity activity;

    MoreButtonClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    public final void onClick(View v) {
        this.activity.cancelToast();
        this.activity.hideHintLabel();
        if (ClickFilter.isFastClick(Utils.getApp())) {
            return;
        }
        if (!this.activity.moreButton.isSelected()) {
            // 第一次打开更多模式
            if (PreferenceManager.getDefaultSharedPreferences(this.activity)
                    .getBoolean("first_open_more", true) || !this.activity.isHdrSupported()) {
                // Slot 1 holds the HDR setting: reset from HDR support on the very first open, and
                // unusable on every open while the camera has no HDR.
                if (this.activity.isHdrSupported()) {
                    this.activity.settingValues.set(1, "hdr_off");
                } else {
                    this.activity.settingValues.set(1, "hdr_useless");
                }
                // The settings adapter is refreshed so the panel shows the new HDR value, and the
                // first-open flag is cleared even when HDR is unsupported.
                this.activity.collageController.settingsAdapter.refresh();
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                        .putBoolean("first_open_more", false).apply();
            }
            CameraActivity.showMorePanel(this.activity);
            // The refresh runs through MoreButtonRunnable, 100 ms after showMorePanel.
            this.activity.moreButton.postDelayed(new MoreButtonRunnable(this), 100L);
            return;
        }
        this.activity.hideMorePanel();
    }
}
