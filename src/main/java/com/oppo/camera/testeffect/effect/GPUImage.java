/*
 * Declares the two scale modes, CENTER_INSIDE and CENTER_CROP, for image fitting.
 */
package com.oppo.camera.testeffect.effect;

public final class GPUImage {
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP
    }

}
