/*
 * Reacts to an ISO choice. It stores the raw key under preference_iso, reports it to analytics,
 * shows its display name in the ISO label and hint, restarts the ISO panel timer and has the
 * camera core apply settings.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;

import com.oppo.camera.main.ui.picker.IsoPicker;
import com.oppo.camera.main.util.ClickFilter;
import com.oppo.camera.main.util.StatisticsUtil;

final class CameraActivity$57 implements IsoPicker.OnIsoSelectedListener {
    final CameraActivity activity;
    final SharedPreferences.Editor editor;

    CameraActivity$57(CameraActivity cameraactivity, SharedPreferences.Editor editor) {
        activity = cameraactivity;
        this.editor = editor;
    }

    @Override
	public final void onIsoSelected(int position) {
        String selectedIso = activity.isoItems.get(position);
        editor.putString("preference_iso", selectedIso);
        editor.apply();
        // The raw key goes to storage and analytics before it is swapped for the display name.
        StatisticsUtil.recordEvent(activity, "pro_click_iso_para", selectedIso);
        selectedIso = ClickFilter.getDisplayName(selectedIso);
        activity.isoLabel.setText(selectedIso);
        activity.hintText.setText(selectedIso);
        activity.restartPanelTimeout(activity.new IsoPanelTimeout((byte) 0));
        activity.cameraController.cameraCore.applySettings();
    }
}
