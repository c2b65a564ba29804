package com.oppo.camera.main.effect;

import android.graphics.PointF;

import com.oppo.camera.main.constant.Rotation;

/**
 * Per-frame processing contract with start, stop and release calls, plus face detection into a
 * caller-supplied point array.
 */
public interface  FrameProcessor {
    void start();
    void stop();
    void release();
    void processFrame(int width, int height, Rotation rotation, boolean v, byte[] data);
    int detectFaces(PointF[][] faces, int width, int height, int arraySize);
    void setMode(int mode);
    interface FrameCallback {
        void onComplete();
    }
}
