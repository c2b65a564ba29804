package com.oppo.camera.main.constant;

/**
 * Rotation of a camera frame, clockwise.
 */
public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
