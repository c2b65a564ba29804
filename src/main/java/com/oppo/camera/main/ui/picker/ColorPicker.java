/*
 * Feeds OptionPicker the colour effect values with no key prefix and hands each tapped position to
 * its listener.
 */
package com.oppo.camera.main.ui.picker;

import com.oppo.camera.main.util.ClickFilter;

import java.util.List;

/**
 * The pro-mode list of the camera's colour effects; "none" shows as "Standard".
 */
public class ColorPicker extends OptionPicker {
    public interface OnOptionSelectedListener {
        void onColorSelected(int position);
    }

    final OnOptionSelectedListener listener;

    public ColorPicker(List<String> items, OnOptionSelectedListener listener) {
        super(items, "", "none", "mono", "negative", "solarize", "sepia", "posterize", "whiteboard", "blackboard", "aqua");
        // Overwrites the text the base constructor made for "none", so that key shows the standard
        // name instead.
        d.put("none", ClickFilter.getDisplayName("standard"));
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        listener.onColorSelected(position);
    }
}
