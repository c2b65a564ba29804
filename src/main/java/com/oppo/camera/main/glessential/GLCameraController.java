package com.oppo.camera.main.glessential;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the GL preview into the camera controller's gestures: a tap goes to its
 * GLTouchListener, a sideways swipe to its ControllerCallback.
 */
public class GLCameraController extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /** Told the focus start and end, and swipes to the next (leftwards) or previous item. */
    public interface ControllerCallback {
        void onFocusStart();

        void onFocusEnd();

        void onSwipeNext();

        void onSwipePrevious();
    }

    /** Set while the renderer is busy with a capture; the CPU stand-in captures at once, so never. */
    public static boolean isBusy;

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

    @Override
    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        float dx = up.getX() - down.getX();
        if (controller.callback == null || Math.abs(dx) <= Math.abs(up.getY() - down.getY())) {
            return false;
        }
        if (dx < 0) {
            controller.callback.onSwipeNext();
        } else {
            controller.callback.onSwipePrevious();
        }
        return true;
    }
}
