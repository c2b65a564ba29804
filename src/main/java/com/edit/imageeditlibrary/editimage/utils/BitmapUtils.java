package com.edit.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding, scaling and writing of the edited photo.
 */
public class BitmapUtils {

    /**
     * Decodes path at the largest power-of-two reduction that still covers reqWidth x reqHeight;
     * null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Scales bitmap down, keeping its aspect, to fit maxWidth x maxHeight; a smaller one stays. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static boolean savePng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveJpg(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /** Writes bitmap to path at quality 100, in place of what is there, creating its folder; false on any failure. */
    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
