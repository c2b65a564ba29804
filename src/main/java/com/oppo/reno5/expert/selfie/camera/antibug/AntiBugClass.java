package com.oppo.reno5.expert.selfie.camera.antibug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oppo.reno5.expert.selfie.camera.antibug.config.AntiBugConfig;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * The crash handler, handed on to CustomActivityOnCrash. The manifest names AntiBugActivity as the
 * screen that an uncaught exception opens (the library's ERROR action); Restart opens the launcher.
 */
public class AntiBugClass {
    // the library's extra of the config, which it reads without checking that it is there
    private static final String EXTRA_CONFIG = "cat.ereza.customactivityoncrash.EXTRA_CONFIG";

    /**
     * Installs the handler, from the application's start.
     */
    public static void install(Context context) {
        CustomActivityOnCrash.install(context);
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return CustomActivityOnCrash.getStackTraceFromIntent(intent);
    }

    public static String getActivityLogFromIntent(Intent intent) {
        return CustomActivityOnCrash.getActivityLogFromIntent(intent);
    }

    public static AntiBugConfig getConfigFromIntent(Intent intent) {
        return intent.hasExtra(EXTRA_CONFIG) ? new AntiBugConfig(CustomActivityOnCrash.getConfigFromIntent(intent)) : null;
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
