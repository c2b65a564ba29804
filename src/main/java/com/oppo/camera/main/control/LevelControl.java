/*
 * A SeekBar that listens to its own changes and forwards each progress value to the Listener set
 * through setListener.
 */
package com.oppo.camera.main.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A level slider 0..100 that tells its listener each level set.
 */
public class LevelControl extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface Listener {
        void onReset();

        void onLevel(int level);

        void onLevelChanged(int old, int cur);
    }

    private Listener listener;

    public LevelControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself here means a later setOnSeekBarChangeListener call would replace this
        // forwarding.
        setOnSeekBarChangeListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both user and programmatic changes are forwarded. Changes made before a listener is set
        // are dropped.
        if (listener != null) {
            listener.onLevel(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
