/*
 * Static helpers that look up resource ids by name in the calling package, check installed
 * packages and connectivity, show or hide views by id name, and open or prompt for a store page.
 * The helpers build on one another: setVisibility resolves names through getIdView, and the
 * prompt's button calls openStore.
 */
package com.oppo.reno5.expert.selfie.camera.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

/**
 * Resources by name, installed apps, the store and the network.
 */
public class UtilityApp {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception.
     */
    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdView(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static boolean isInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra package details; the call serves only to throw
            // NameNotFoundException when the package is missing.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setGone(Activity activity, String viewName) {
        setVisibility(activity, viewName, View.GONE);
    }

    public static void setVisible(Activity activity, String viewName) {
        setVisibility(activity, viewName, View.VISIBLE);
    }

    // A name with no view in the activity's layout is skipped.
    private static void setVisibility(Activity activity, String viewName, int visibility) {
        View view = activity.findViewById(getIdView(activity, viewName));
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The store page of an app: the store app, or its web page where no store app is installed.
     */
    public static void openStore(Activity activity, String packageName) {
        try {
            // The catch covers only this first call; the web fallback below has no handler of its
            // own.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * A prompt whose button opens the store page of packageName. With is_finish 1 the activity
     * closes after the prompt; pictures, if not null, shows below the message.
     */
    public static void showStorePrompt(final Activity activity, String title, String message, String button,
                                       final String packageName, int is_finish, View pictures) {
        // With a null view no custom content is added. The Later button, having a null listener,
        // only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(pictures)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(activity, packageName);
                    }
                })
                .setNegativeButton("Later", null)
                .create();
        // The dismiss listener runs however the dialog closes, by either button, back or an
        // outside tap, so the activity finishes in every case. With Update, the store activity has
        // already been started by then.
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
