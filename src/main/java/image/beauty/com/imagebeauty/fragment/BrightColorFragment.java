/*
 * Per-pixel adjustment for ColorAdjustFragment that pushes each channel away from the pixel's
 * luminance by 1 + 0.6 times strength, then scales the result by 1 + 0.2 times strength, keeping
 * alpha.
 */
package image.beauty.com.imagebeauty.fragment;

import android.graphics.Color;

/**
 * Bright colour: livelier colours, more saturated and a little brighter.
 */
public class BrightColorFragment extends ColorAdjustFragment {

    public static BrightColorFragment newInstance() {
        return new BrightColorFragment();
    }

    @Override
    protected int adjust(int color, float strength) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // At strength 1, (200,100,50) has luminance 124.2, and red becomes (124.2 + 75.8 * 1.6) *
        // 1.2 ≈ 294.6 before clamp.
        float luminance = 0.299f * r + 0.587f * g + 0.114f * b;
        float saturation = 1 + 0.6f * strength;
        float brightness = 1 + 0.2f * strength;
        return Color.argb(Color.alpha(color), clamp((luminance + (r - luminance) * saturation) * brightness),
                clamp((luminance + (g - luminance) * saturation) * brightness),
                clamp((luminance + (b - luminance) * saturation) * brightness));
    }
}
