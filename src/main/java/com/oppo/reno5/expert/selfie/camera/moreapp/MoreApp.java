package com.oppo.reno5.expert.selfie.camera.moreapp;

import android.app.Activity;

import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

/**
 * Promotes the other app that the remote config names (AppMoreInfo), while it is not installed.
 */
public class MoreApp {
    private static int countShowMore = 0;

    /**
     * Paced like RateApp.rateAppLate, with a count of its own.
     */
    public static void showMoreAppLate(Activity activity, int first_show, int next_show, int is_finish) {
        countShowMore += 1;
        if (countShowMore == first_show || countShowMore == next_show) {
            showMoreApp(activity, is_finish);
        }
        if (countShowMore == next_show) {
            countShowMore = first_show;
        }
    }

    private static void showMoreApp(Activity activity, int is_finish) {
        String pkgName = SharedPreferencesApp.getString(activity, "APPMORE_PKG_NAME", "");
        if (pkgName.equals("") || UtilityApp.isInstalled(pkgName, activity)) {
            return;
        }
        UtilityApp.showStorePrompt(activity, SharedPreferencesApp.getString(activity, "APPMORE_NAME", pkgName),
                SharedPreferencesApp.getString(activity, "SHORT_DES", "")
                        + "\n\nRating: " + SharedPreferencesApp.getString(activity, "RATING", "")
                        + "   Downloads: " + SharedPreferencesApp.getString(activity, "DOWNLOAD", "")
                        + "   Size: " + SharedPreferencesApp.getString(activity, "SIZE", ""),
                "Install", pkgName, is_finish);
    }
}
