package com.oppo.camera.main.device;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;

/**
 * The camera device: one android.hardware.Camera, opened for a facing, with the calls that the
 * controllers make on it.
 */
public class CameraDevice {

    /** A detected face, in the camera's -1000..1000 coordinates. */
    public static class Face {
        public int score;
        public Rect rect;
    }

    public final Camera camera;
    public final boolean front;
    /** Degrees the sensor image is turned from the device's natural orientation. */
    public final int orientation;
    /** True while the device previews, so taps may set its focus. */
    public boolean enabled;

    private CameraDevice(Camera camera, boolean front, int orientation) {
        this.camera = camera;
        this.front = front;
        this.orientation = orientation;
    }

    /** Opens the first camera with that facing, or returns null when the device has none. */
    public static CameraDevice open(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return new CameraDevice(Camera.open(id), front, info.orientation);
            }
        }
        return null;
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    /** Focuses on the areas (null for the whole frame); false when the device has no focus areas. */
    public boolean setFocusAreas(ArrayList<Camera.Area> areas) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() == 0) {
            return false;
        }
        parameters.setFocusAreas(areas);
        camera.setParameters(parameters);
        return true;
    }

    public void release() {
        enabled = false;
        camera.release();
    }
}
