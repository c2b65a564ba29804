/*
 * Toggles the pro-mode focus panel. A click on the selected layout resets it and hides the hint.
 * Otherwise it highlights the focus control, shows the focus list, shows the saved focus mode as
 * the hint, resets the other pro panels and restarts the panel timeout.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.oppo.camera.main.util.ClickFilter;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class FocusModeClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final SharedPreferences preferences;

    FocusModeClickListener(CameraActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.focusLayout.isSelected()) {
            activity.resetFocusPanel();
            activity.hintText.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(activity, "pro_click_focus");
            activity.focusLayout.setSelected(true);
            activity.focusButton.setImageResource(R.drawable.ic_focus_slt);
            activity.focusList.setVisibility(View.VISIBLE);
            activity.focusLabel.setTextColor(activity.getResources().getColor(R.color.camera_accent));
            activity.hintText.setVisibility(View.VISIBLE);
            String preferencestr = preferences.getString("preference_focus_mode", "focus_mode_auto");
            // substring(11) drops the 11-character prefix "focus_mode_", so the default
            // "focus_mode_auto" displays as "auto"; stored values are expected to carry that
            // prefix.
            activity.hintText.setText(ClickFilter.getDisplayName(preferencestr.substring(11, preferencestr.length())));
            // Resets the other five pro panels so only focus stays open.
            activity.resetIsoPanel();
            activity.resetScenePanel();
            activity.resetColorPanel();
            activity.resetWhiteBalancePanel();
            activity.resetExposurePanel();
            activity.restartPanelTimeout(activity.new FocusPanelTimeout((byte) 0));
        }
    }
}
