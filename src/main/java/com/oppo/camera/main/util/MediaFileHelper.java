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

    /** A screen's helper; its members are static. */
    public MediaFileHelper(Context context) {
    }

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

    /** The extension of the file name without its dot, e.g. "mp4"; empty when it has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The folder under DCIM where the camera saves, made if missing. */
    public static File getMediaDir(String saveLocation) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saveLocation);
        dir.mkdirs();
        return dir;
    }
}
