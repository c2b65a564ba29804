/*
 * Turns color temperature slider progress into a renderer value centred on 50. Outside pro mode it
 * also saves the raw progress.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.oppo.camera.main.ui.module.ColorTemperatureSeekBar;

final class CameraActivity$23 implements ColorTemperatureSeekBar.OnColorTemperatureChangeListener {
    final CameraActivity activity;

    CameraActivity$23(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    @Override
	public final void onColorTemperatureChanged(int progress) {
        // Below the midpoint the range is scaled half as steeply as above it
        if (progress < 50) {
            // For example, progress 0 gives -0.3 and progress 49 gives -0.006.
            activity.glRender.setColorTemperature((float)(3 * (progress - 50)) / 500.F);
        } else {
            // For example, progress 50 gives 0 and progress 100 gives 0.6.
            activity.glRender.setColorTemperature((float)(3 * (progress - 50)) / 250.F);
        }
        // In pro mode the renderer changes, but the stored value is left as it was.
        if (!activity.isProModeOn()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putInt("preference_color_temperature_value", progress);
            editor.apply();
        }
    }
}
