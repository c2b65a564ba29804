package com.oppo.camera.main.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The media folder and the capture state.
 */
public final class MediaFileHelper {
    /** The mode whose capture is being written, -1 when none. */
    public static volatile int capturingMode = -1;

    public static boolean isCapturing(int mode) {
        return capturingMode == mode;
    }

    /** True while a capture is being written: the picture is not to change under it. */
    public static boolean isBlocked(Context context) {
        return capturingMode != -1;
    }

    /** True when the app's external storage (where the filter files are unpacked) cannot be had. */
    public static boolean isStorageUnavailable(Context context) {
        return context.getExternalFilesDir(null) == null;
    }

    /** The folder under DCIM where the camera saves, made if missing. */
    public static File getMediaDir(String saveLocation) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saveLocation);
        dir.mkdirs();
        return dir;
    }
}
