package com.base.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import com.base.common.ShareAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps a picture can be shared to, where the app saves its pictures, and the state that its
 * photo screens share.
 */
public class ShareAppRegistry {
    public static List<ShareAppInfo> shareApps;
    /** The picture on screen is saved, or not yet edited: leaving needs no confirmation. */
    public static boolean isImageSaved;
    /** The editor was opened for one picture whose result goes back to the caller. */
    public static boolean fromSingleImage;
    /** Set by the face detector when the points asked for are ready (or no face was found). */
    public static volatile boolean faceDetectFinished;

    /**
     * The installed apps that take a picture through ACTION_SEND; an empty list when there are none.
     */
    public static List<ShareAppInfo> queryShareApps(Context context) {
        List<ShareAppInfo> apps = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            apps.add(new ShareAppInfo(info.activityInfo.packageName));
        }
        return apps;
    }

    /**
     * True when pictures go to DCIM/Camera, beside the device camera's own, rather than the app's
     * folder: from Android 10 on, where storage is scoped to the standard media folders.
     */
    public static boolean useCameraFolder() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The clockwise rotation, in degrees, that the file's EXIF orientation asks for; 0 when unknown. */
    public static int getRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** bitmap turned clockwise by degrees; the source is recycled when a new bitmap replaces it. */
    public static Bitmap rotate(int degrees, Bitmap bitmap) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
