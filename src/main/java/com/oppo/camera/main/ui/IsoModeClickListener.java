/*
 * Toggles the pro-mode ISO panel. A click on the selected layout resets it and hides the hint.
 * Otherwise it highlights the ISO control, shows the ISO list and the saved ISO value as the hint,
 * resets the other pro panels and restarts the panel timeout.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.oppo.camera.main.util.ClickFilter;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class IsoModeClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final SharedPreferences preferences;

    IsoModeClickListener(CameraActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isoLayout.isSelected()) {
            activity.resetIsoPanel();
            activity.hintText.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(activity, "pro_click_iso");
            activity.isoLayout.setSelected(true);
            activity.isoButton.setImageResource(R.drawable.ic_iso_slt);
            activity.isoList.setVisibility(View.VISIBLE);
            activity.isoLabel.setTextColor(activity.getResources().getColor(R.color.camera_accent));
            activity.hintText.setVisibility(View.VISIBLE);
            // With no saved value, the hint shows "auto"; unlike the color panel, there is no
            // "none" mapping.
            String str = preferences.getString("preference_iso", "auto");
            activity.hintText.setText(ClickFilter.getDisplayName(str));
            // Resets scene, color, white balance, exposure and focus so only ISO stays open.
            activity.resetScenePanel();
            activity.resetColorPanel();
            activity.resetWhiteBalancePanel();
            activity.resetExposurePanel();
            activity.resetFocusPanel();
            activity.restartPanelTimeout(activity.new IsoPanelTimeout((byte) 0));
        }
    }
}
