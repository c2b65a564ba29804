package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad sizes.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
