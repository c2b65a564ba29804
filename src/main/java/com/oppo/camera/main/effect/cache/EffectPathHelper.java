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

    public static String getDownloadedFilterDir() {
        return new File(context().getFilesDir(), "filters").getPath();
    }

    private static Context context() {
        return CameraApplication.getAppContext();
    }
}
