package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's full-screen ad callback.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
