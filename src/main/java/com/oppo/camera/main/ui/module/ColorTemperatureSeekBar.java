/*
 * Wraps a SeekBar fixed to 0..100 and forwards only user drags to one listener. setValue moves the
 * thumb from code and calls the listener itself, because the inner change listener drops changes
 * the user did not make.
 */
package com.oppo.camera.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The colour temperature slider of food mode: 0 (coolest) to 100 (warmest), 50 neutral.
 */
public class ColorTemperatureSeekBar extends SeekBar {
    public interface OnColorTemperatureChangeListener {
        void onColorTemperatureChanged(int progress);
    }

    OnColorTemperatureChangeListener listener;

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by setProgress (fromUser false) are filtered out here, so setValue
                // reports each value once.
                if (fromUser && listener != null) {
                    listener.onColorTemperatureChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the reports.
     */
    public void setOnColorTemperatureChangeListener(OnColorTemperatureChangeListener listener) {
        this.listener = listener;
    }

    /** Moves to the value and tells the listener. */
    public void setValue(int value) {
        setProgress(value);
        if (listener != null) {
            listener.onColorTemperatureChanged(value);
        }
    }
}
