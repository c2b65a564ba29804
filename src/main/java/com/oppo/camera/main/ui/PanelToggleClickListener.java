package com.oppo.camera.main.ui;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener {
    final CameraActivity activity;

    PanelToggleClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    /**
     * Toggles panelView2; a null panelView2 always takes the opening branch.
     */
    public final void onClick(View v) {
        // Closing restores bottomBar2 for pro, food or night mode, mirroring where opening hides
        // it.
        if ((this.activity.panelView2 != null) && (this.activity.panelView2.getVisibility() == 0)) {
            if ((this.activity.isProModeOn()) || (this.activity.isFoodOn()) || (((String) this.activity.settingValues.get(12)).equals("night_on"))) {
                this.activity.bottomBar2.setVisibility(View.VISIBLE);
            }
            this.activity.panelView2.setVisibility(View.GONE);
        } else {
            // Other panels are closed first so only this one stays open.
            if (this.activity.isOverlayButtonSelected()) {
                this.activity.hideMorePanel();
            }
            if (this.activity.menuPanelShown) {
                this.activity.hideMenuPanel();
            }
            if ((this.activity.isProModeOn()) || (this.activity.isFoodOn()) || (((String) this.activity.settingValues.get(12)).equals("night_on"))) {
                this.activity.bottomBar2.setVisibility(View.GONE);
            }
            if (this.activity.panelView2 != null) {
                this.activity.panelView2.setVisibility(View.VISIBLE);
            }
            CameraActivity.hideOtherPanels(this.activity);
        }
    }
}
