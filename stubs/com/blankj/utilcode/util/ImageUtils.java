package com.blankj.utilcode.util;

import android.graphics.Bitmap;

/**
 * Stand-in for blankj utilcode's ImageUtils (served only as an AndroidX build): the called members only.
 */
public final class ImageUtils {

    /** The width x height part of src whose top left corner is (x, y); throws when it leaves src. */
    public static Bitmap clip(Bitmap src, int x, int y, int width, int height) {
        return Bitmap.createBitmap(src, x, y, width, height);
    }
}
