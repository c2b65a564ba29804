package com.oppo.camera.main.glessential;

import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;

import com.oppo.camera.main.core.CameraCore;
import com.oppo.camera.main.device.CameraDevice;
import com.oppo.camera.main.util.PreviewSizeCallback;
import com.oppo.camera.main.util.SizeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera behind the GL preview: opens the device for the renderer's facing, starts the
 * preview that feeds the renderer, and keeps the focus, zoom and face state that the screen shows.
 */
public class CameraController {

    /** Told each tap on the preview. */
    public interface GLTouchListener {
        void onScreenTouch(MotionEvent event);
    }

    static final int FOCUS_IDLE = 0;
    static final int FOCUS_RUNNING = 1;
    static final int FOCUS_SUCCESS = 2;
    static final int FOCUS_FAILED = 3;
    /** How long a focus result stays shown, in ms. */
    static final long FOCUS_RESULT_TIME = 3000L;
    /** cameraState while no camera is open. */
    static final int STATE_CLOSED = 2;
    static final String FOCUS_MODE_PREFIX = "focus_mode_";

    /** The faces last detected, null while there are none. */
    public static CameraDevice.Face[] faces;

    public final GLRender glRender;
    public final CameraState state = new CameraState();
    public CameraDevice cameraDevice;
    public com.oppo.camera.main.camera.CameraController deviceController;
    public CameraCore cameraCore;
    public GLTouchListener touchListener;
    public GLCameraController.ControllerCallback callback;
    public PreviewSizeCallback previewSizeCallback;
    public SizeCallback sizeCallback;

    /** Camera focus coordinates (-1000..1000) to the preview view, and back. */
    public final Matrix cameraToPreviewMatrix = new Matrix();
    public final Matrix previewToCameraMatrix = new Matrix();
    /** Set when the focus was put on the touched point, focusTouchX/Y in view px. */
    public boolean hasFocusArea;
    public int focusTouchX;
    public int focusTouchY;
    public boolean focusLocked;
    public int cameraState = STATE_CLOSED;
    /** The open camera's values for pro mode (focus modes keyed "focus_mode_<mode>"), null when it has none. */
    public List<String> supportedSceneModes;
    public List<String> supportedWhiteBalances;
    public List<String> supportedColorEffects;
    public List<String> supportedIsoValues;
    public List<String> supportedFocusModes;
    /** The exposure compensation step, in EV. */
    public float exposureStep;
    /** While recording: when the pause running began, then (on resume) its length; the time paused in all. */
    public long pauseStartTime;
    public long totalPausedTime;
    public final CaptureManager captureManager = new CaptureManager();
    /** The tilt-shift overlays. */
    public boolean panelVisible = true;
    public boolean secondaryPanelVisible = true;

    private int focusState = FOCUS_IDLE;
    private long focusStartTime;
    private final Runnable focusDone = new Runnable() {
        @Override
        public void run() {
            focusState = FOCUS_IDLE;
            glRender.requestRender();
        }
    };

    public CameraController(GLRender glRender) {
        this.glRender = glRender;
    }

    /** Closes the open camera and opens the one the renderer faces, in turn on the render queue. */
    public void reloadCamera() {
        glRender.runOnGlThread(new Runnable() {
            @Override
            public void run() {
                closeCamera();
                openCamera();
            }
        });
    }

    void openCamera() {
        cameraDevice = CameraDevice.open(glRender.isFrontCamera);
        if (cameraDevice == null) {
            return;
        }
        cameraCore = new CameraCore(cameraDevice);
        deviceController = new com.oppo.camera.main.camera.CameraController(cameraDevice, cameraCore, glRender,
                new Camera.FaceDetectionListener() {
                    @Override
                    public void onFaceDetection(Camera.Face[] found, Camera camera) {
                        onFaces(found);
                    }
                });
        Camera.Parameters parameters = cameraDevice.getParameters();
        supportedSceneModes = CameraCore.getSupportedValues(parameters, "scene-mode");
        supportedWhiteBalances = CameraCore.getSupportedValues(parameters, "whitebalance");
        supportedColorEffects = CameraCore.getSupportedValues(parameters, "effect");
        supportedIsoValues = CameraCore.getSupportedValues(parameters, "iso");
        supportedFocusModes = new ArrayList<>();
        for (String mode : parameters.getSupportedFocusModes()) {
            supportedFocusModes.add(FOCUS_MODE_PREFIX + mode);
        }
        exposureStep = parameters.getExposureCompensationStep();
        Camera.Size size = parameters.getPreviewSize();
        glRender.setPreviewFormat(size.width, size.height, cameraDevice.orientation);
        deviceController.startPreview();
        cameraState = 0;
    }

    public void closeCamera() {
        pausePreview();
        if (deviceController != null) {
            synchronized (deviceController) {
                deviceController.release();
            }
        }
        cameraState = STATE_CLOSED;
        cameraDevice = null;
        deviceController = null;
        cameraCore = null;
        faces = null;
        hasFocusArea = false;
    }

    /** Gets recordings ready. */
    public class CaptureManager {
        /** A new recording starts with no time paused. */
        public void prepareRecording() {
            pauseStartTime = 0;
            totalPausedTime = 0;
        }
    }

    /** Ends the recording running, if any; the renderer tells when its file is written. */
    public void stopPreview() {
        glRender.stopRecording();
    }

    public boolean isFlashModeSupported(String mode) {
        return cameraCore != null && cameraCore.isFlashModeSupported(mode);
    }

    /** Focus mode "focus_mode_<mode>" on the open camera; cancel stops a running focus first, locked holds the focus. */
    public void setFocusMode(String focusMode, boolean locked, boolean cancel) {
        if (cancel) {
            pausePreview();
        }
        focusLocked = locked;
        if (cameraCore != null) {
            cameraCore.setFocusMode(focusMode.substring(FOCUS_MODE_PREFIX.length()));
        }
    }

    public void lockExposure() {
        if (cameraCore != null) {
            cameraCore.setExposureLock(true);
        }
    }

    public float getZoom() {
        return cameraCore != null ? cameraCore.getZoom() : 1.0f;
    }

    /** Stops a running focus, so that a new one can start. */
    public void pausePreview() {
        glRender.renderQueue.removeCallbacks(focusDone);
        if (cameraDevice != null && focusState == FOCUS_RUNNING) {
            cameraDevice.camera.cancelAutoFocus();
        }
        focusState = FOCUS_IDLE;
    }

    /** Focuses on the focus areas set; the ring shows the result for a while. */
    public void requestAutoFocus() {
        if (cameraDevice == null) {
            return;
        }
        focusState = FOCUS_RUNNING;
        focusStartTime = SystemClock.uptimeMillis();
        cameraDevice.camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                focusState = success ? FOCUS_SUCCESS : FOCUS_FAILED;
                glRender.renderQueue.postDelayed(focusDone, FOCUS_RESULT_TIME);
                glRender.requestRender();
                if (callback != null) {
                    callback.onFocusEnd();
                }
            }
        });
        glRender.requestRender();
        if (callback != null) {
            callback.onFocusStart();
        }
    }

    public long getFocusTime() {
        return SystemClock.uptimeMillis() - focusStartTime;
    }

    public boolean isFocusing() {
        return focusState == FOCUS_RUNNING;
    }

    public boolean isFocusSuccess() {
        return focusState == FOCUS_SUCCESS;
    }

    public boolean isFocusFailed() {
        return focusState == FOCUS_FAILED;
    }

    public Pair<Integer, Integer> getTouchFocusPoint() {
        return new Pair<>(focusTouchX, focusTouchY);
    }

    /** Maps the camera's -1000..1000 square onto the preview view, mirrored for the front camera. */
    public void updateCameraToPreviewMatrix() {
        int width = glRender.rootView.getWidth();
        int height = glRender.rootView.getHeight();
        boolean front = cameraDevice != null && cameraDevice.front;
        int orientation = cameraDevice != null ? cameraDevice.orientation : 0;
        cameraToPreviewMatrix.setScale(front ? -1 : 1, 1);
        cameraToPreviewMatrix.postRotate(front ? (360 - orientation) % 360 : orientation);
        cameraToPreviewMatrix.postScale(width / 2000f, height / 2000f);
        cameraToPreviewMatrix.postTranslate(width / 2f, height / 2f);
    }

    /** Back to a plain preview: no focus running, no zoom. */
    public void reset() {
        pausePreview();
        if (cameraCore != null) {
            cameraCore.setZoom(1.0f);
        }
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
        glRender.requestRender();
    }

    public void setSecondaryPanelVisible(boolean visible) {
        secondaryPanelVisible = visible;
        glRender.requestRender();
    }

    void onFaces(Camera.Face[] found) {
        CameraDevice.Face[] list = new CameraDevice.Face[found.length];
        for (int i = 0; i < found.length; i++) {
            list[i] = new CameraDevice.Face();
            list[i].score = found[i].score;
            list[i].rect = found[i].rect;
        }
        faces = found.length > 0 ? list : null;
        glRender.requestRender();
    }
}
