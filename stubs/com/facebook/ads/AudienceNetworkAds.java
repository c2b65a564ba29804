package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook Audience Network (the ad network can't be reached here): shows no ads.
 */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialize: no ad network here");
    }
}
