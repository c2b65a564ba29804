package com.oppo.reno5.expert.selfie.camera.antibug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oppo.reno5.expert.selfie.camera.antibug.config.AntiBugConfig;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * The crash handler, handed on to CustomActivityOnCrash. The manifest installs it (its init
 * provider) and names AntiBugActivity as the screen an uncaught exception opens (the ERROR
 * action); the restart target is the launcher.
 */
public class AntiBugClass {

    public static String getStackTraceFromIntent(Intent intent) {
        return CustomActivityOnCrash.getStackTraceFromIntent(intent);
    }

    public static String getActivityLogFromIntent(Intent intent) {
        return CustomActivityOnCrash.getActivityLogFromIntent(intent);
    }

    public static AntiBugConfig getConfigFromIntent(Intent intent) {
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(intent);
        return config == null ? null : new AntiBugConfig(config);
    }

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        return CustomActivityOnCrash.getAllErrorDetailsFromIntent(context, intent);
    }

    public static void restartApplication(Activity activity, AntiBugConfig config) {
        CustomActivityOnCrash.restartApplication(activity, config.getCaocConfig());
    }

    public static void closeApplication(Activity activity, AntiBugConfig config) {
        CustomActivityOnCrash.closeApplication(activity, config.getCaocConfig());
    }
}
