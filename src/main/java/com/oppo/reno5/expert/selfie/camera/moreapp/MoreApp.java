package com.oppo.reno5.expert.selfie.camera.moreapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

/**
 * Promotes the other app that the remote config names (AppMoreInfo), while it is not installed.
 */
public class MoreApp {
    private static int countShowMore = 0;

    /**
     * Paced like OppoHandler.showFullAdsLate, with a count of its own. With is_finish 1 the
     * activity closes after the prompt.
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

    public static void showMoreApp(final Activity activity, int is_finish) {
        final String pkgName = SharedPreferencesApp.getString(activity, "APPMORE_PKG_NAME", "");
        if (pkgName.equals("") || UtilityApp.isInstalled(pkgName, activity)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(SharedPreferencesApp.getString(activity, "APPMORE_NAME", pkgName))
                .setMessage(SharedPreferencesApp.getString(activity, "SHORT_DES", "")
                        + "\n\nRating: " + SharedPreferencesApp.getString(activity, "RATING", "")
                        + "   Downloads: " + SharedPreferencesApp.getString(activity, "DOWNLOAD", "")
                        + "   Size: " + SharedPreferencesApp.getString(activity, "SIZE", ""))
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UtilityApp.openStore(activity, pkgName);
                    }
                })
                .setNegativeButton("Later", null)
                .create();
        if (is_finish == 1) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.finish();
                }
            });
        }
        dialog.show();
    }
}
