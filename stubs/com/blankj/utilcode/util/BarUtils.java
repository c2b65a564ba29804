package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Stand-in for blankj utilcode's BarUtils (served only as an AndroidX build): the called members only.
 */
public final class BarUtils {

    /** Height of the navigation bar in px, 0 when the system defines none. */
    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Colours the navigation bar (API 21 and up). */
    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
