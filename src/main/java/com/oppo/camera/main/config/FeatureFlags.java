package com.oppo.camera.main.config;

/**
 * Build-time switches of the camera features; 1 turns a feature on.
 */
public final class FeatureFlags {
    private static final int PRIMARY_FLAG = 1;
    private static final int SECONDARY_FLAG = 1;

    public static int getPrimaryFlag() {
        return PRIMARY_FLAG;
    }

    public static int getSecondaryFlag() {
        return SECONDARY_FLAG;
    }
}
