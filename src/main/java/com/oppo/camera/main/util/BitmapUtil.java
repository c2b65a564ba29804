package com.oppo.camera.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures shipped in the app's assets.
 */
public final class BitmapUtil {

    /** The picture at assetPath, or null when it cannot be read. */
    public static Bitmap loadFromAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
