package com.oppo.camera.main.core;

import android.hardware.Camera;

import com.oppo.camera.main.device.CameraDevice;

import java.util.List;

/**
 * The settings of the open camera (flash, exposure, zoom), written through its parameters.
 */
public class CameraCore {
    final CameraDevice device;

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

    public int getExposureCompensation() {
        return device.getParameters().getExposureCompensation();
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
}
