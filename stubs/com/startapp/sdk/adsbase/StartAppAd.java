package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for StartApp's interstitials (its ad network can't be reached here): none is ever
 * shown.
 */
public class StartAppAd {
    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        Log.d("StartAppAd", "showAd: no ad to show");
        return false;
    }
}
