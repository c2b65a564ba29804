package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Stand-in for blankj utilcode's ScreenUtils (served only as an AndroidX build): the called members only.
 */
public final class ScreenUtils {

    /** Width of the screen in px. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
