/*
 * Toggles the pro-mode color panel. A click on the selected layout resets it and hides the hint.
 * Otherwise it highlights the color control, shows the color list, shows the saved color name as
 * the hint, resets the other pro panels and restarts the panel timeout.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.oppo.camera.main.util.ClickFilter;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ColorModeClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final SharedPreferences preferences;

    ColorModeClickListener(CameraActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.colorLayout.isSelected()) {
            activity.resetColorPanel();
            activity.hintText.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(activity, "pro_click_color");
            activity.colorLayout.setSelected(true);
            activity.colorButton.setImageResource(R.drawable.ic_color_slt);
            activity.colorList.setVisibility(View.VISIBLE);
            activity.colorLabel.setTextColor(activity.getResources().getColor(R.color.camera_accent));
            activity.hintText.setVisibility(View.VISIBLE);
            // A missing preference and a stored "none" both display as "standard".
            String str = preferences.getString("preference_color", "none");
            if (str.equals("none")) {
                str = "standard";
            }
            activity.hintText.setText(ClickFilter.getDisplayName(str));
            // Resetting the other five pro panels keeps only the color panel open.
            activity.resetIsoPanel();
            activity.resetScenePanel();
            activity.resetWhiteBalancePanel();
            activity.resetExposurePanel();
            activity.resetFocusPanel();
            // A new ColorPanelTimeout is passed each time the panel opens.
            activity.restartPanelTimeout(activity.new ColorPanelTimeout((byte) 0));
        }
    }
}
