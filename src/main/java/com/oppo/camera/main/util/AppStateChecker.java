package com.oppo.camera.main.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseLongArray;

/**
 * Drops repeated actions: each key (a view id or a mode) may act once per interval.
 */
public final class AppStateChecker {
    private static final SparseLongArray lastClicks = new SparseLongArray();
    private static final SparseLongArray lastBusy = new SparseLongArray();
    static final SparseLongArray lastTaps = new SparseLongArray();

    /** True when the same key acted less than 500 ms ago. */
    public static boolean isFastClick(int key) {
        return isRepeat(lastClicks, key, 500L);
    }

    /** True when an action keyed by the same context came less than 500 ms ago (the one shared check). */
    public static boolean isFastClick(Context context) {
        return ClickFilter.isFastClick(context);
    }

    /** True while a capture is being written. */
    public static boolean isBlocked(Context context) {
        return MediaFileHelper.isBlocked(context);
    }

    /** True when the same key acted less than a second ago, e.g. a camera switch still running. */
    public static boolean isBusy(int key) {
        return isRepeat(lastBusy, key, 1000L);
    }

    /** A new screen starts with no action remembered. */
    public static synchronized void reset() {
        lastClicks.clear();
        lastBusy.clear();
        lastTaps.clear();
    }

    static synchronized boolean isRepeat(SparseLongArray last, int key, long interval) {
        long now = SystemClock.elapsedRealtime();
        int index = last.indexOfKey(key);
        if (index >= 0 && now - last.valueAt(index) < interval) {
            return true;
        }
        last.put(key, now);
        return false;
    }
}
