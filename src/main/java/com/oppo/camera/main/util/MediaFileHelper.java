package com.oppo.camera.main.util;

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

    /** The folder under DCIM where the camera saves, made if missing. */
    public static File getMediaDir(String saveLocation) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saveLocation);
        dir.mkdirs();
        return dir;
    }
}
