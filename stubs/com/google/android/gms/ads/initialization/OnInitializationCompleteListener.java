package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's initialization callback (see MobileAds).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
