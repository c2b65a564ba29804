/*
 * Feeds OptionPicker the focus mode values and passes each tapped position to its listener.
 */
package com.oppo.camera.main.ui.picker;

import java.util.List;

/**
 * The pro-mode list of the camera's focus modes, keyed "focus_mode_<mode>".
 */
public class FocusModePicker extends OptionPicker {
    public interface OnFocusModeSelectedListener {
        void onFocusModeSelected(int position);
    }

    final OnFocusModeSelectedListener listener;

    public FocusModePicker(List<String> items, OnFocusModeSelectedListener listener) {
        // Keys become "focus_mode_" plus the value, so items must hold the prefixed names; the
        // shown text comes from the bare value.
        super(items, "focus_mode_", "auto", "infinity", "macro", "fixed", "edof", "continuous-picture", "continuous-video");
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        listener.onFocusModeSelected(position);
    }
}
