package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp SDK (its ad network can't be reached here): shows no ads.
 */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        Log.d("StartAppSDK", "init " + appId + ": no ad network here");
    }
}
