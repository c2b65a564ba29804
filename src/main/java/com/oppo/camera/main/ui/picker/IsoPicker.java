/*
 * Feeds OptionPicker the ISO values without a prefix and passes each tapped position to its
 * listener.
 */
package com.oppo.camera.main.ui.picker;

import java.util.List;

/**
 * The pro-mode list of the camera's ISO values.
 */
public class IsoPicker extends OptionPicker {
    public interface OnIsoSelectedListener {
        void onIsoSelected(int position);
    }

    final OnIsoSelectedListener listener;

    public IsoPicker(List<String> items, OnIsoSelectedListener listener) {
        // An item not in this set has no entry in d and binds with no text.
        super(items, "", "auto", "100", "200", "400", "800", "1600", "3200");
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        listener.onIsoSelected(position);
    }
}
