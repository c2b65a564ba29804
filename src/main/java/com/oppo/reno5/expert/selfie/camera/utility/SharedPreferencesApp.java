/*
 * Static wrappers over the context's default shared preferences, so every caller reads and writes
 * one shared store. The setters use apply(), which updates the in-memory values at once and writes
 * to disk in the background, so a read right after a set already sees the new value.
 */
package com.oppo.reno5.expert.selfie.camera.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings from the remote config and purchases, in the default shared preferences.
 */
public class SharedPreferencesApp {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setBool(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning defValue.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
