package com.oppo.camera.main.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Fits a bottom button bar to the screen: where the window is laid out behind a translucent
 * navigation bar, the bar is lifted above it.
 */
public class ToolbarHelper {

    public static void adjustLayout(LinearLayout bar, Activity activity) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0) {
            return;
        }
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop(), bar.getPaddingRight(),
                    bar.getPaddingBottom() + activity.getResources().getDimensionPixelSize(id));
        }
    }
}
