/*
 * Draws a horizontal line whose pink part grows with progress, then the percentage text right
 * after it, then a grey rest. setProgress clamps and redraws, and onDraw lays out all three pieces
 * each time.
 */
package com.oppo.camera.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar with its percentage written at the end of the part done.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFFFF4081);
        reachedPaint.setStrokeWidth(3 * density);
        unreachedPaint.setColor(0xFFCCCCCC);
        unreachedPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFF4081);
        textPaint.setTextSize(12 * density);
    }

    /** The part done, 0 to 100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 130 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float y = getHeight() / 2f;
        // The text's width is taken out first so the label still fits at 100%. On a 300 px view
        // with a 40 px label, 50% ends the line at 130 px.
        float reached = (getWidth() - textWidth) * progress / 100f;
        canvas.drawLine(0, y, reached, y, reachedPaint);
        canvas.drawText(text, reached, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawLine(reached + textWidth, y, getWidth(), y, unreachedPaint);
    }
}
