/*
 * Feeds OptionPicker the white balance values without a prefix and passes each tapped position to
 * its listener.
 */
package com.oppo.camera.main.ui.picker;

import java.util.List;

/**
 * The pro-mode list of the camera's white balances.
 */
public class WhiteBalancePicker extends OptionPicker {
    public interface OnWhiteBalanceSelectedListener {
        void onWhiteBalanceSelected(int position);
    }

    final OnWhiteBalanceSelectedListener listener;

    public WhiteBalancePicker(List<String> items, OnWhiteBalanceSelectedListener listener) {
        // Hyphens become spaces in the shown text, so "cloudy-daylight" reads "Cloudy daylight".
        super(items, "", "auto", "incandescent", "fluorescent", "warm-fluorescent", "daylight", "cloudy-daylight", "twilight", "shade");
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        listener.onWhiteBalanceSelected(position);
    }
}
