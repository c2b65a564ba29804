package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the status of one AdMob mediation adapter (the stand-in MobileAds has none).
 */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
