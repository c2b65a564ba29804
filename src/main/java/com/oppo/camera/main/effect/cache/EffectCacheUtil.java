package com.oppo.camera.main.effect.cache;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the effect caches: deletes folders and unpacks the bundled effects.
 */
public final class EffectCacheUtil {

    /** Deletes the folder and all it holds; a missing folder is left alone. */
    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Unpacks a downloaded effect package <name>.zip into the folder <name> of the downloaded
     * effects; false when it can't be read.
     */
    public static boolean extract(String zipPath) {
        String name = new File(zipPath).getName().replaceFirst("\\.zip$", "");
        try {
            ZipUtils.unzipFile(zipPath, EffectPathHelper.getEffectDir() + File.separator + name);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Unpacks every bundled effect package (assets effects/*.zip) into the effect cache. */
    public static void refreshLocalEffects(Context context) throws IOException {
        String[] names = context.getAssets().list("effects");
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name.endsWith(".zip")) {
                File zip = new File(context.getCacheDir(), name);
                FileIOUtils.writeFileFromIS(zip, context.getAssets().open("effects/" + name));
                ZipUtils.unzipFile(zip.getPath(), EffectPathHelper.effectCacheDir);
                zip.delete();
            }
        }
    }
}
