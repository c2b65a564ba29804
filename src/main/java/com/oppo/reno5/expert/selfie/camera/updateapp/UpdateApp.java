/*
 * Shows an update prompt built from values saved in the default shared preferences: the package to
 * open, the app name and version in the message, and whether the prompt may be put off. The Update
 * button opens the store page of the saved package, or of this app's own package when none is
 * saved. A COMPULSORY value of exactly 1 makes the dialog non-cancelable and leaves out the Later
 * button.
 */
package com.oppo.reno5.expert.selfie.camera.updateapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

/**
 * Asks the user to install the version VER_NAME of the app PKG_NAME that the remote config names.
 * With COMPULSORY 1 it can't be put off.
 */
public class UpdateApp extends AlertDialog {

    public UpdateApp(final Activity activity) {
        super(activity);
        // This is read once here, so a tap opens the package saved when the dialog was built, even
        // if the preference changes later.
        final String pkgName = SharedPreferencesApp.getString(activity, "PKG_NAME", activity.getPackageName());
        setTitle("Update available");
        setMessage(SharedPreferencesApp.getString(activity, "APP_NAME", ConstantsOppo.APP_NAME) + " "
                + SharedPreferencesApp.getString(activity, "VER_NAME", "") + " is available.");
        setButton(BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UtilityApp.openStore(activity, pkgName);
            }
        });
        if (SharedPreferencesApp.getInt(activity, "COMPULSORY", 0) == 1) {
            // With no negative button and back or outside taps ignored, only the Update button
            // closes the dialog.
            setCancelable(false);
        } else {
            setButton(BUTTON_NEGATIVE, "Later", (DialogInterface.OnClickListener) null);
        }
    }
}
