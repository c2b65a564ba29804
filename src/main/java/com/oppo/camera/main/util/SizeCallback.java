package com.oppo.camera.main.util;

/**
 * Told the size in px of the preview area on screen, when no PreviewSizeCallback is set.
 */
public interface SizeCallback {
    void setPreviewSize(int width, int height);
}
