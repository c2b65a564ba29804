package com.base.common.util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.base.common.save.SaveOption;
import com.base.common.save.SaveSize;

import java.util.ArrayList;

/**
 * The sizes a picture can be saved at: its own, then three quarters, a half and a quarter of it.
 */
public class SaveSizeUtil {
    private static final String[] NAMES = {"Original", "Large", "Medium", "Small"};
    private static final int[] QUARTERS = {4, 3, 2, 1};

    /** The sizes for the photo at imagePath as it shows (EXIF rotation applied); none if unreadable. */
    public static ArrayList<SaveSize> getSaveSizes(Resources resources, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (ShareAppRegistry.getRotation(imagePath) % 180 != 0) {
            return getSaveSizes(resources, options.outHeight, options.outWidth);
        }
        return getSaveSizes(resources, options.outWidth, options.outHeight);
    }

    public static ArrayList<SaveSize> getSaveSizes(Resources resources, int width, int height) {
        ArrayList<SaveSize> sizes = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            if (width * QUARTERS[i] / 4 > 0 && height * QUARTERS[i] / 4 > 0) {
                sizes.add(new SaveSize(NAMES[i], width * QUARTERS[i] / 4, height * QUARTERS[i] / 4));
            }
        }
        return sizes;
    }

    /** The size name of option, kept to preselect it next time. */
    public static String getQuality(SaveOption option) {
        return option.size == null ? null : option.size.name;
    }
}
