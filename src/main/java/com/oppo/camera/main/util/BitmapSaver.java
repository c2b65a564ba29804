package com.oppo.camera.main.util;

import android.graphics.Bitmap;

import com.oppo.camera.main.capture.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as a JPEG file.
 */
public final class BitmapSaver {

    /** Encodes the bitmap to path and calls back with null, or with the failure. */
    public static void save(Bitmap bitmap, String path, SaveCallback callback) {
        Exception failure = null;
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                failure = new IOException("cannot encode " + path);
            }
        } catch (IOException e) {
            failure = e;
        }
        callback.onSaved(failure);
    }
}
