package com.oppo.camera.main.util;

import android.content.Context;

import java.util.Locale;

/**
 * Tap filtering and display texts of the camera screen.
 */
public final class ClickFilter {
    /** True when a tap with the same key came less than 300 ms ago. */
    public static boolean isClickBlocked(int key) {
        return AppStateChecker.isRepeat(AppStateChecker.lastTaps, key, 300L);
    }

    public static boolean isClickBlocked(Context context) {
        return isClickBlocked(context.hashCode());
    }

    /** True when a tap keyed by the same context came less than 500 ms ago. */
    public static boolean isFastClick(Context context) {
        return AppStateChecker.isRepeat(AppStateChecker.lastTaps, context.hashCode(), 500L);
    }

    /** A camera setting's value as shown, e.g. "night-portrait" gives "Night portrait". */
    public static String getDisplayName(String value) {
        String text = value.replace('-', ' ').replace('_', ' ');
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** A zoom ratio with one decimal, e.g. 1.5 gives "1.5". */
    public static String formatZoom(float zoom) {
        return String.format(Locale.US, "%.1f", zoom);
    }
}
