/*
 * Turns raw touches on the shutter image into callbacks. A down starts a long-press timer and
 * reports the press. Moves beyond the touch slop cancel that timer and make the gesture a zoom
 * drag. Up or cancel reports the release, then ends whichever of long press or zoom ran, or fires
 * the shutter for a plain tap. The flags longPressed and zooming, reset on each down, keep these
 * outcomes apart.
 */
package com.oppo.camera.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * The shutter: a tap shoots, a press shows the pressed image, a long press is told at its start and
 * its release, and dragging up from it zooms (every 100 dp of drag adds 1x).
 */
public class TakePhotoButton extends ImageView {

    public interface OnShutterListener {
        void onShutterClick();
    }

    public interface PressStateListener {
        void onPressed();

        void onReleased();
    }

    public interface LongPressListener {
        void onLongPressStart();

        void onLongPressEnd();
    }

    public interface OnZoomListener {
        void onZoom(float zoom);

        void onZoomEnd();
    }

    private OnShutterListener shutterListener;
    private PressStateListener pressStateListener;
    private OnZoomListener zoomListener;
    private LongPressListener longPressListener;
    private boolean longPressed;
    /**
     * Runs after the long-press timeout unless a zoom move or the release removes it first; it is
     * posted only when a long-press listener is set.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            longPressListener.onLongPressStart();
        }
    };
    private final int touchSlop;
    private float downY;
    private boolean zooming;

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnShutterListener(OnShutterListener listener) {
        shutterListener = listener;
    }

    public void setPressStateListener(PressStateListener listener) {
        pressStateListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    public void setLongPressListener(LongPressListener listener) {
        longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                zooming = false;
                longPressed = false;
                if (longPressListener != null) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                if (pressStateListener != null) {
                    pressStateListener.onPressed();
                }
                // Returning true on down claims the gesture, so the moves and the release come to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float drag = downY - event.getY();
                // Once zooming, every later move zooms even inside the slop; once a long press has
                // begun, moves never zoom.
                if (!longPressed && (zooming || Math.abs(drag) > touchSlop)) {
                    removeCallbacks(longPress);
                    zooming = true;
                    if (zoomListener != null) {
                        // Only upward drag counts, so a drag down gives 1.0. For example, a 150 dp
                        // upward drag gives 1 + 150/100 = 2.5.
                        zoomListener.onZoom(1.0f + Math.max(0f, drag) / SizeUtils.dp2px(100f));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (longPressed) {
                    longPressListener.onLongPressEnd();
                }
                if (pressStateListener != null) {
                    pressStateListener.onReleased();
                }
                if (zooming) {
                    if (zoomListener != null) {
                        zoomListener.onZoomEnd();
                    }
                } else if (!longPressed && event.getActionMasked() == MotionEvent.ACTION_UP && shutterListener != null) {
                    shutterListener.onShutterClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
