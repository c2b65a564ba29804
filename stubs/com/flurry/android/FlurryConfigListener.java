package com.flurry.android;

/**
 * Stand-in for Flurry's remote-config listener (see FlurryConfig).
 */
public interface FlurryConfigListener {
    void onFetchSuccess();

    void onFetchNoChange();

    void onFetchError(boolean isRetrying);

    void onActivateComplete(boolean isCache);
}
