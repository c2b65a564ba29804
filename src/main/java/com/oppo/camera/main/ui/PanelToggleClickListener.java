/*
 * Toggles videoSizePanel and keeps subModeBar out of its way: opening hides the bar for pro, food
 * or night mode, and closing shows it again.
 */
package com.oppo.camera.main.ui;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener {
    final CameraActivity activity;

    PanelToggleClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    /**
     * Toggles videoSizePanel; a null videoSizePanel always takes the opening branch.
     */
    public final void onClick(View v) {
        // Closing restores subModeBar for pro, food or night mode, mirroring where opening hides
        // it.
        if ((this.activity.videoSizePanel != null) && (this.activity.videoSizePanel.getVisibility() == View.VISIBLE)) {
            // Slot 12 of settingValues holds the night setting, the same test that the opening
            // branch uses.
            if ((this.activity.isProModeOn()) || (this.activity.isFoodOn()) || (this.activity.settingValues.get(12).equals("night_on"))) {
                this.activity.subModeBar.setVisibility(View.VISIBLE);
            }
            this.activity.videoSizePanel.setVisibility(View.GONE);
        } else {
            // Opening first closes the more panel and the menu panel if they are open, and
            // hideOtherPanels runs last, after the panel is shown.
            if (this.activity.isOverlayButtonSelected()) {
                this.activity.hideMorePanel();
            }
            if (this.activity.menuPanelShown) {
                this.activity.hideMenuPanel();
            }
            if ((this.activity.isProModeOn()) || (this.activity.isFoodOn()) || (this.activity.settingValues.get(12).equals("night_on"))) {
                this.activity.subModeBar.setVisibility(View.GONE);
            }
            if (this.activity.videoSizePanel != null) {
                this.activity.videoSizePanel.setVisibility(View.VISIBLE);
            }
            CameraActivity.hideOtherPanels(this.activity);
        }
    }
}
