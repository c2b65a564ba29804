/*
 * A slider drawn by hand: onDraw paints a grey track, an orange filled part and a round thumb, all
 * placed from progress and max. onTouchEvent turns the touch x into a progress value, clamps it
 * through setProgress and reports it to the listener on every touch event.
 */
package com.base.common.imageanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider from 0 to max: a track with a round thumb; a touch or drag sets the progress
 * at its x.
 */
public class MySeekBarView extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private OnProgressChangedListener listener;

    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..max; with max 100, a request of 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb radius is half the height, and the track runs from radius to width minus
        // radius. Example: 220 by 20 gives radius 10 and a track of 200, and a touch at x 110
        // gives (100 × 100) / 200 = 50.
        int radius = getHeight() / 2;
        int width = getWidth() - 2 * radius;
        if (width > 0) {
            // A touch past either end clamps to 0 or max. The listener fires on down, move and up
            // alike, even when progress did not change.
            setProgress(Math.round((event.getX() - radius) * max / width));
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // Math.max(1, max) avoids division by zero when max is 0.
        float x = radius + (getWidth() - 2 * radius) * progress / Math.max(1, max);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(radius / 3);
        canvas.drawLine(radius, radius, getWidth() - radius, radius, paint);
        paint.setColor(0xfff7b935);
        canvas.drawLine(radius, radius, x, radius, paint);
        canvas.drawCircle(x, radius, radius * 0.8f, paint);
    }
}
