package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Stand-in for AdMob's initialization status (see MobileAds).
 */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
