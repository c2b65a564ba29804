package com.oppo.camera.main.effect.cache;

import android.content.Context;

import com.oppo.camera.main.ui.CameraApplication;

import java.io.File;

/**
 * Folders of the filters, stickers and effects: downloads under the files folder, caches under
 * the cache folder.
 */
public final class EffectPathHelper {
    public static String filterCacheDir = new File(context().getCacheDir(), "filter").getPath();
    public static String stickerCacheDir = new File(context().getCacheDir(), "sticker").getPath();
    public static String effectCacheDir = new File(context().getCacheDir(), "effect").getPath();

    /** The downloaded effects (the stickers and the online scenes), one folder or file each. */
    public static String getDownloadedFilterDir() {
        return new File(context().getFilesDir(), "filters").getPath();
    }

    public static String getEffectsPath() {
        return getDownloadedFilterDir();
    }

    public static String getEffectDir() {
        return getDownloadedFilterDir();
    }

    public static String getStickerDirPath() {
        return getDownloadedFilterDir();
    }

    private static Context context() {
        return CameraApplication.getAppContext();
    }
}
