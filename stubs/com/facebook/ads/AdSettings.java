package com.facebook.ads;

import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's settings (the ad network can't be reached here).
 */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.d("AdSettings", "test device: " + deviceIdHash);
    }
}
