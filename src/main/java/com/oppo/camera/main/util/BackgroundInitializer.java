package com.oppo.camera.main.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.image.singleselector.data.FavoriteStore;
import com.image.singleselector.entry.Image;
import com.oppo.camera.main.effect.cache.EffectPathHelper;

import java.io.File;
import java.util.Iterator;

/**
 * Start-up work done off the UI thread, so the camera screen finds its folders, favourites and
 * settings ready.
 */
public final class BackgroundInitializer {

    /** The media folder. */
    public static void prepareBaseData(Context context) {
        MediaFileHelper.getMediaDir(new DisplayHelper(context).getSaveLocation());
    }

    /** Drops the favourites whose files are gone. */
    public static void prepareFavoriteData(Context context) {
        synchronized (FavoriteStore.favoriteImages) {
            for (Iterator<Image> it = FavoriteStore.favoriteImages.iterator(); it.hasNext(); ) {
                if (!new File(it.next().path).exists()) {
                    it.remove();
                }
            }
        }
    }

    /** The folders of the downloaded filters and of the filter cache. */
    public static void prepareFilterData(Context context) {
        new File(EffectPathHelper.getDownloadedFilterDir()).mkdirs();
        new File(EffectPathHelper.filterCacheDir).mkdirs();
    }

    public static void prepareStickerData(Context context) {
        new File(EffectPathHelper.stickerCacheDir).mkdirs();
    }

    public static void prepareBeautyData(Context context) {
        new File(EffectPathHelper.effectCacheDir).mkdirs();
    }

    /** Loads the settings file, so the first read on the UI thread finds it in memory. */
    public static void prepareSettingData(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).getAll();
    }
}
