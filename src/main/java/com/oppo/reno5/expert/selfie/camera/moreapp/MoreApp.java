package com.oppo.reno5.expert.selfie.camera.moreapp;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

/**
 * Promotes the other app that the remote config names (AppMoreInfo), while it is not installed:
 * its name, texts, cover and icon.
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
                "Install", pkgName, is_finish, pictures(activity));
    }

    /** The promoted app's cover and icon, loaded from the addresses that the remote config stores. */
    private static View pictures(Activity activity) {
        LinearLayout pictures = new LinearLayout(activity);
        pictures.setOrientation(LinearLayout.VERTICAL);
        pictures.setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (String key : new String[]{"URL_COVER", "URL_ICON"}) {
            String address = SharedPreferencesApp.getString(activity, key, "");
            if (address.isEmpty()) {
                continue;
            }
            ImageView picture = new ImageView(activity);
            picture.setAdjustViewBounds(true);
            pictures.addView(picture, key.equals("URL_ICON") ? new LinearLayout.LayoutParams(iconSize, iconSize)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(activity).load(address).into(picture);
        }
        return pictures;
    }
}
