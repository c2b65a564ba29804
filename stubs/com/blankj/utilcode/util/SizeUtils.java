package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Stand-in for blankj utilcode's SizeUtils (served only as an AndroidX build): the called members only.
 */
public final class SizeUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
