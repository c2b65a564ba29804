/*
 * Draws a 270-degree arc that spins by redrawing itself. Each onDraw while started paints the arc
 * at the current angle, moves the angle on by 10 degrees and schedules the next draw 16 ms later.
 * After stop(), the next onDraw returns before scheduling, which ends the loop.
 */
package com.oppo.camera.main.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while something is in progress: it turns between start() and stop() and
 * draws nothing otherwise.
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private int angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF4081);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        // Insetting by the stroke width keeps the whole stroke inside the view's edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // At 10 degrees per roughly 16 ms frame, a full turn takes 36 frames, about 0.6 s.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
