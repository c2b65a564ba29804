/*
 * Converts density-independent pixels to screen pixels by multiplying by the display density.
 */
package com.edit.imageeditlibrary.editimage.util;

import android.content.Context;

/**
 * dp to px.
 */
public final class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        // The result is not rounded; callers round it themselves, e.g. 330 dp at density 3 gives
        // 990.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
