/*
 * Builds the filter for each FilterType. The vignette has its own class; every other type gets a
 * FilterController whose colour matrix comes from its name: family picks five full-strength
 * changes, and look scales them by the number. NORMAL keeps a null matrix, so frames pass
 * unchanged.
 */
package com.oppo.camera.main.filter.helper;

import android.graphics.ColorMatrix;

import com.oppo.camera.main.filter.base.BaseFilter;
import com.oppo.camera.main.filter.image.effect.VignetteFilter;
import com.oppo.camera.main.filtercontrol.FilterController;
import com.oppo.camera.main.ui.CameraApplication;

/**
 * Makes the filter of each type. A colour look is a family's change of saturation, of the red,
 * green and blue scales and of brightness, taken in eighths by the type's number (WARM_3: 3/8).
 */
public final class FilterFactory {

    public static BaseFilter create(FilterType type) {
        // Checked first, because VIGNETTE_FILTER splits into a part that parseInt would reject.
        if (type == FilterType.VIGNETTE_FILTER) {
            return new VignetteFilter(CameraApplication.getAppContext());
        }
        FilterController filter = new FilterController(CameraApplication.getAppContext());
        if (type != FilterType.NORMAL) {
            // TEAL_5 splits into TEAL and 5, so t = 5/8 = 0.625.
            String[] name = type.name().split("_");
            filter.colorMatrix = look(family(name[0]), Integer.parseInt(name[1]) / 8f);
        }
        return filter;
    }

    /** Saturation, red, green and blue scale and brightness changes at full strength. */
    static float[] family(String name) {
        switch (name) {
            case "WARM": return new float[] {0f, 0.2f, 0.05f, -0.2f, 0f};
            case "COOL": return new float[] {0f, -0.15f, 0.02f, 0.2f, 0f};
            case "SEPIA": return new float[] {-1f, 0.2f, 0f, -0.25f, 0f};
            case "MONO": return new float[] {-1.6f, 0f, 0f, 0f, 0f};
            case "VIVID": return new float[] {0.8f, 0f, 0f, 0f, 0f};
            case "FADE": return new float[] {-0.4f, -0.2f, -0.2f, -0.2f, 45f};
            case "BRIGHT": return new float[] {0f, 0.1f, 0.1f, 0.1f, 40f};
            case "MOODY": return new float[] {-0.3f, -0.1f, -0.1f, -0.05f, -30f};
            case "ROSE": return new float[] {0f, 0.15f, -0.05f, 0.1f, 0f};
            case "MINT": return new float[] {0f, -0.1f, 0.15f, 0.05f, 0f};
            case "LILAC": return new float[] {0f, 0.1f, -0.1f, 0.2f, 0f};
            // Of the enum's families, only TEAL reaches this case.
            default: return new float[] {0f, -0.2f, 0.05f, 0.1f, 0f};
        }
    }

    static ColorMatrix look(float[] change, float t) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is clamped at zero: SEPIA_8 gives 1 - 1 = 0, and MONO_5 gives 1 - 1.6 * 5/8 =
        // 0.
        matrix.setSaturation(Math.max(0f, 1f + change[0] * t));
        float lift = change[4] * t;
        // The scales and the lift apply after the saturation. With WARM_3, red becomes 1.075 and
        // blue 0.925; FADE_8 adds 45 of 255 to each colour channel, and alpha stays.
        matrix.postConcat(new ColorMatrix(new float[] {
                1f + change[1] * t, 0, 0, 0, lift,
                0, 1f + change[2] * t, 0, 0, lift,
                0, 0, 1f + change[3] * t, 0, lift,
                0, 0, 0, 1, 0}));
        return matrix;
    }
}
