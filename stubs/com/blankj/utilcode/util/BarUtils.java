package com.blankj.utilcode.util;

import android.app.Activity;

/**
 * Stand-in for blankj utilcode's BarUtils (served only as an AndroidX build): the called members only.
 */
public final class BarUtils {

    /** Colours the navigation bar (API 21 and up). */
    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
