package com.oppo.camera.main.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * The screen's size in pixels, and its navigation bar.
 */
public class ScreenUtil {
    /** Set while the navigation bar is hidden, so full-screen layouts need not add its height. */
    public static boolean navigationBarHidden;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** True while a capture of the mode is being written, so the mode's settings wait. */
    public static boolean isUnsupportedMode(int mode) {
        return MediaFileHelper.isCapturing(mode);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }
}
