package com.oppo.camera.main.camera;

import android.hardware.Camera;

import com.oppo.camera.main.core.CameraCore;
import com.oppo.camera.main.device.CameraDevice;
import com.oppo.camera.main.glessential.GLRender;

/**
 * Runs the open camera device: its preview, which feeds the renderer, and the settings the camera
 * screen changes.
 */
public class CameraController {

    /** The exposure compensation: its index and range. */
    public static class ExposureInfo {
        public int index;
        public int min;
        public int max;
    }

    public final CameraDevice device;
    public final CameraCore core;
    private final GLRender previewCallback;
    private final Camera.FaceDetectionListener faceListener;
    /** True from open until release; read and changed under this controller's lock. */
    public boolean isOpened;
    private boolean previewing;

    public CameraController(CameraDevice device, CameraCore core, GLRender previewCallback,
            Camera.FaceDetectionListener faceListener) {
        this.device = device;
        this.core = core;
        this.previewCallback = previewCallback;
        this.faceListener = faceListener;
        this.isOpened = true;
    }

    public synchronized void startPreview() {
        if (!isOpened || previewing) {
            return;
        }
        device.camera.setPreviewCallback(previewCallback);
        device.camera.startPreview();
        if (device.getParameters().getMaxNumDetectedFaces() > 0) {
            device.camera.setFaceDetectionListener(faceListener);
            device.camera.startFaceDetection();
        }
        previewing = true;
        device.enabled = true;
    }

    public synchronized void stopPreview() {
        if (!isOpened || !previewing) {
            return;
        }
        device.enabled = false;
        device.camera.setPreviewCallback(null);
        device.camera.stopPreview();
        previewing = false;
    }

    /** Back to previewing after a capture or a camera switch. */
    public void finishCapture() {
        startPreview();
    }

    public synchronized void release() {
        stopPreview();
        isOpened = false;
        device.release();
    }

    public ExposureInfo getExposureInfo() {
        Camera.Parameters parameters = device.getParameters();
        ExposureInfo info = new ExposureInfo();
        info.index = parameters.getExposureCompensation();
        info.min = parameters.getMinExposureCompensation();
        info.max = parameters.getMaxExposureCompensation();
        return info;
    }

    public void setExposureIndex(int index) {
        core.setExposureCompensation(index);
    }

    public void setFlashMode(String mode) {
        core.setFlashMode(mode);
    }

    /** The live beauty's skin soften, which the renderer draws. */
    public void setSoftenLevel(int level) {
        previewCallback.softenFilter.setLevel(level);
        previewCallback.requestRender();
    }

    public void setZoom(float ratio) {
        core.setZoom(ratio);
    }
}
