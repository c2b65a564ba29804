package com.flurry.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flurry's remote config. Its service can't be reached here, so every fetch ends in
 * onFetchError and each key keeps the default its caller gives.
 */
public class FlurryConfig {
    private static final FlurryConfig instance = new FlurryConfig();
    private final List<FlurryConfigListener> listeners = new ArrayList<FlurryConfigListener>();

    public static FlurryConfig getInstance() {
        return instance;
    }

    public void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    public void fetchConfig() {
        for (FlurryConfigListener listener : new ArrayList<FlurryConfigListener>(listeners)) {
            listener.onFetchError(false);
        }
    }

    public boolean activateConfig() {
        return false;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
