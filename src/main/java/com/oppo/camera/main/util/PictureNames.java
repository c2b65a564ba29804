package com.oppo.camera.main.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names of new pictures.
 */
public final class PictureNames {
    private static String lastName;
    private static int sameSecond;

    /** IMG_yyyyMMdd_HHmmss.jpg, with _1, _2, ... for more pictures in the same second. */
    public static synchronized String newFileName() {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        sameSecond = name.equals(lastName) ? sameSecond + 1 : 0;
        lastName = name;
        return sameSecond == 0 ? name + ".jpg" : name + "_" + sameSecond + ".jpg";
    }

    /** VID_yyyyMMdd_HHmmss.mp4, numbered the same way. */
    public static String newVideoName() {
        return newFileName().replace("IMG_", "VID_").replace(".jpg", ".mp4");
    }
}
