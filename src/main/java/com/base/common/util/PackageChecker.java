package com.base.common.util;

/**
 * Which of the family's camera apps show a banner in the gallery, and in which of its two slots.
 */
public class PackageChecker {

    /** The apps without a banner: one s20 camera and photo editor, as the beauty editor exempts them. */
    public static boolean isAdFree(String packageName) {
        return PackageUtil.isOneS20Camera(packageName) || PackageUtil.isPhotoEditor(packageName);
    }

    /** The family's other apps put the banner in the alternate slot; this app in the main one. */
    public static boolean useAlternateAd(String packageName) {
        return !PackageUtil.isOppoCamera(packageName);
    }
}
