package com.base.common.util;

import android.app.Activity;
import android.graphics.Color;

/**
 * The common set-up of the editor screens.
 */
public class ActivityHelper {

    /** Dark status and navigation bars, as the editors' dark work place. */
    public static void init(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.BLACK);
        activity.getWindow().setNavigationBarColor(Color.BLACK);
    }
}
