package com.oppo.camera.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * The application: holds the application context for the camera classes and the flags they share,
 * and installs the crash handler.
 */
public class CameraApplication extends Application {
    public static CameraApplication instance;
    public static Context applicationContext;
    public static Context context;

    public static boolean countdownActive;
    public static boolean burstActive;
    public static boolean scenesEffectApplied;
    public static boolean longPressCapturing;
    public static boolean shutterPressed;
    public static boolean frontFlashEnabled;
    /** Key of the front flash button's fast-click check. */
    public static int clickTag;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        context = applicationContext;
        CustomActivityOnCrash.install(this);
    }

    public static CameraApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    /**
     * Total RAM of the device in MB.
     */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / 1024 / 1024;
    }
}
