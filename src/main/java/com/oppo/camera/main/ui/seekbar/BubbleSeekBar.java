package com.oppo.camera.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.SeekBar;

/**
 * A slider over a float range cut into equal sections, with a text under the ticks that have one.
 */
public class BubbleSeekBar extends SeekBar {
    /** The texts of the ticks, by tick index. */
    public interface TickLabelProvider {
        SparseArray<String> getTickLabels();
    }

    /** Told the value each time the slider moves. */
    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min;
    private float max;
    private SparseArray<String> labels = new SparseArray<>();

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The range min..max in sections steps, the tick texts and who is told the value. */
    public void setup(float min, float max, int sections, TickLabelProvider tickLabels, final OnProgressChangedListener listener) {
        this.min = min;
        this.max = max;
        setMax(sections);
        labels = tickLabels.getTickLabels();
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(getProgressFloat());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        invalidate();
    }

    public float getProgressFloat() {
        return getMax() == 0 ? min : min + (max - min) * getProgress() / getMax();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < labels.size() && getMax() > 0; i++) {
            canvas.drawText(labels.valueAt(i), getPaddingLeft() + width * labels.keyAt(i) / getMax(), getHeight() - labelPaint.descent(), labelPaint);
        }
    }
}
