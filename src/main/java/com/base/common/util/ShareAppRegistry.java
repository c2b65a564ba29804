package com.base.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.base.common.ShareAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps a picture can be shared to, and where the app saves its pictures.
 */
public class ShareAppRegistry {
    public static List<ShareAppInfo> shareApps;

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
}
