/*
 * Feeds OptionPicker the scene mode values without a prefix and passes each tapped position to its
 * listener.
 */
package com.oppo.camera.main.ui.picker;

import java.util.List;

/**
 * The pro-mode list of the camera's scene modes.
 */
public class ScenePicker extends OptionPicker {
    public interface OnSceneSelectedListener {
        void onSceneSelected(int position);
    }

    final OnSceneSelectedListener listener;

    public ScenePicker(List<String> items, OnSceneSelectedListener listener) {
        // Each value becomes its own key; "candlelight", for example, shows as "Candlelight", and
        // an item not listed here binds with no text.
        super(items, "", "auto", "action", "portrait", "landscape", "night", "night-portrait", "theatre", "beach", "snow", "sunset", "steadyphoto", "fireworks", "sports", "party", "candlelight", "barcode", "hdr");
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        listener.onSceneSelected(position);
    }
}
