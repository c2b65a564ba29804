package com.oppo.camera.main.ui;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.oppo.reno5.expert.selfie.camera.R;

/**
 * The camera's settings, in the default preferences that the camera screen reads. The photo
 * resolution and video size shown are those of the camera in use (argument isCameraFacingFront);
 * in collage mode (isCollageMode) the collage sets the photo's shape, so its resolution waits.
 */
public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_camera);
        String camera = getArguments().getBoolean("isCameraFacingFront") ? "front" : "rear";
        String other = camera.equals("front") ? "rear" : "front";
        PreferenceScreen screen = getPreferenceScreen();
        screen.removePreference(findPreference(other + "_camera_resolution"));
        screen.removePreference(findPreference(other + "_camera_video_size"));
        findPreference(camera + "_camera_resolution").setEnabled(!getArguments().getBoolean("isCollageMode"));
    }
}
