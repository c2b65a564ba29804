package com.oppo.camera.main.glessential;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the GL preview into the camera controller's gestures: a tap goes to its
 * GLTouchListener.
 */
public class GLCameraController extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    final CameraController controller;
    private final GestureDetector detector;

    public GLCameraController(Context context, CameraController controller) {
        this.controller = controller;
        this.detector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (controller.touchListener != null) {
            controller.touchListener.onScreenTouch(event);
        }
        return true;
    }
}
