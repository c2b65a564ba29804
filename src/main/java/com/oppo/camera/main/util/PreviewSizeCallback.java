package com.oppo.camera.main.util;

/**
 * Told the size in px of the preview area on screen.
 */
public interface PreviewSizeCallback {
    void setPreviewSize(int width, int height);
}
