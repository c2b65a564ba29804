/*
 * Adds pinch zoom to the base photo view. A scale detector applies each pinch step to suppMatrix
 * around the pinch focus and tracks the running zoom so that it stays between 1x and 4x. Whenever
 * suppMatrix is back to identity, for example after a new picture, the tracked zoom falls back to
 * 1.
 */
package com.edit.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The photo view of the editors: pinch zooms it (1x to 4x) unless a tool has turned zoom off.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private boolean scaleEnabled = true;
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The target zoom is clamped first and then divided back into a step factor: zoom
                // 3.5 with scale 1.5 targets 5.25, which clamps to 4, so the factor is 4/3.5,
                // about 1.14.
                float factor = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    protected void applyMatrix() {
        // This keeps the tracked zoom in step when the base class resets suppMatrix, so later
        // clamps start again from 1x.
        if (suppMatrix.isIdentity()) {
            zoom = 1f;
        }
        super.applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed while zoom is off.
        if (!scaleEnabled) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
