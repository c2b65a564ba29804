package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob ad request (its ad network can't be reached here).
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
