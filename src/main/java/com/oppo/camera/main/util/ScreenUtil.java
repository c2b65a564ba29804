package com.oppo.camera.main.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.oppo.camera.main.ui.CameraApplication;

/**
 * Screen metrics of the device, in px.
 */
public final class ScreenUtil {
    /** Set while the navigation bar is hidden, so full-screen layouts need not add its height. */
    public static boolean navigationBarHidden;

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    private static DisplayMetrics metrics() {
        return CameraApplication.getAppContext().getResources().getDisplayMetrics();
    }
}
