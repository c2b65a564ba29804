/*
 * Maps package names to the maker's camera apps, one exact-match test per app. Each test returns
 * true only for that app's package name.
 */
package com.base.common.util;

/**
 * Which of the maker's camera apps a package name is; each one saves to its own DCIM folder.
 */
public class PackageUtil {

    /**
     * The literal is the receiver of equals, so a null packageName yields false instead of
     * throwing.
     */
    public static boolean isOneS20Camera(String packageName) {
        return "camera.one.s20.camera".equals(packageName);
    }

    public static boolean isOs13Camera(String packageName) {
        return "cool.ios.camera".equals(packageName);
    }

    public static boolean isCoolMiCamera(String packageName) {
        return "cool.mi.camera".equals(packageName);
    }

    public static boolean isOneS10Camera(String packageName) {
        return "com.camera.one.s10.camera".equals(packageName);
    }

    public static boolean isS20Camera(String packageName) {
        return "cool.s20.camera".equals(packageName);
    }

    public static boolean isOppoCamera(String packageName) {
        return "com.oppo.reno5.expert.selfie.camera".equals(packageName);
    }

    public static boolean isMixCamera(String packageName) {
        return "com.camera.mix.camera".equals(packageName);
    }

    public static boolean isOneHwCamera(String packageName) {
        return "com.camera.one.hw.camera".equals(packageName);
    }

    public static boolean isPhotoEditor(String packageName) {
        return "com.photo.editor.cool".equals(packageName);
    }
}
