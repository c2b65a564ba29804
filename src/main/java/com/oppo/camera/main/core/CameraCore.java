package com.oppo.camera.main.core;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import com.oppo.camera.main.device.CameraDevice;
import com.oppo.camera.main.ui.CameraApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The settings of the open camera (flash, exposure, zoom, pro mode's), written through its parameters.
 */
public class CameraCore {
    final CameraDevice device;
    /** While set, pro mode's stored scene, white balance, colour, ISO and focus apply; else the automatic ones. */
    public boolean manual;
    /** The scene that HDR or the night scene asks for, null for none. */
    public String sceneMode;

    public CameraCore(CameraDevice device) {
        this.device = device;
    }

    /** The camera's flash mode for the app's "flash_off/_auto/_on/_torch". */
    public static String toCameraFlashMode(String mode) {
        switch (mode) {
            case "flash_auto":
                return Camera.Parameters.FLASH_MODE_AUTO;
            case "flash_on":
                return Camera.Parameters.FLASH_MODE_ON;
            case "flash_torch":
                return Camera.Parameters.FLASH_MODE_TORCH;
            default:
                return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    public boolean isFlashModeSupported(String mode) {
        List<String> modes = device.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(toCameraFlashMode(mode));
    }

    public void setFlashMode(String mode) {
        Camera.Parameters parameters = device.getParameters();
        parameters.setFlashMode(toCameraFlashMode(mode));
        device.setParameters(parameters);
    }

    /** Exposure compensation, in steps of the camera's exposure step; throws when out of range. */
    public void setExposureCompensation(int index) {
        Camera.Parameters parameters = device.getParameters();
        if (index < parameters.getMinExposureCompensation() || index > parameters.getMaxExposureCompensation()) {
            throw new IllegalArgumentException("exposure compensation " + index);
        }
        parameters.setExposureCompensation(index);
        device.setParameters(parameters);
    }

    /** Zooms to the largest ratio of the camera not above ratio (1.0 = no zoom). */
    public void setZoom(float ratio) {
        Camera.Parameters parameters = device.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        int index = 0;
        while (index + 1 < ratios.size() && ratios.get(index + 1) <= ratio * 100) {
            index++;
        }
        parameters.setZoom(index);
        device.setParameters(parameters);
    }

    public float getZoom() {
        Camera.Parameters parameters = device.getParameters();
        if (!parameters.isZoomSupported()) {
            return 1.0f;
        }
        return parameters.getZoomRatios().get(parameters.getZoom()) / 100f;
    }

    /** The camera's values of a setting ("scene-mode", "iso"...), null when it has none. */
    public static List<String> getSupportedValues(Camera.Parameters parameters, String key) {
        String values = parameters.get(key + "-values");
        return values != null ? Arrays.asList(values.split(",")) : null;
    }

    /** Scene, white balance, colour effect, ISO and focus mode, each as far as the camera has it. */
    public void applySettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext());
        Camera.Parameters parameters = device.getParameters();
        set(parameters, "scene-mode", sceneMode != null ? sceneMode : manual ? prefs.getString("preference_scene", "auto") : "auto");
        set(parameters, "whitebalance", manual ? prefs.getString("preference_white_balance", "auto") : "auto");
        set(parameters, "effect", manual ? prefs.getString("preference_color", "none") : "none");
        set(parameters, "iso", manual ? prefs.getString("preference_iso", "auto") : "auto");
        set(parameters, "focus-mode", manual ? prefs.getString("preference_focus_mode", "focus_mode_auto").substring(11) : "auto");
        device.setParameters(parameters);
    }

    public void setFocusMode(String mode) {
        Camera.Parameters parameters = device.getParameters();
        set(parameters, "focus-mode", mode);
        device.setParameters(parameters);
    }

    private static void set(Camera.Parameters parameters, String key, String value) {
        List<String> values = getSupportedValues(parameters, key);
        if (values != null && values.contains(value)) {
            parameters.set(key, value);
        }
    }

    /** Auto exposure held where it is, or let go; nothing on a camera without the lock. */
    public void setExposureLock(boolean lock) {
        Camera.Parameters parameters = device.getParameters();
        if (parameters.isAutoExposureLockSupported()) {
            parameters.setAutoExposureLock(lock);
            device.setParameters(parameters);
        }
    }
}
