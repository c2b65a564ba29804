package image.beauty.com.imagebeauty.fragment;

import android.graphics.Color;

/**
 * Skin colour: lighter, fairer skin; pixels outside the usual skin tones stay as they are.
 */
public class SkinColorFragment extends ColorAdjustFragment {

    public static SkinColorFragment newInstance() {
        return new SkinColorFragment();
    }

    @Override
    protected int adjust(int color, float strength) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        boolean skin = r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15;
        if (!skin) {
            return color;
        }
        float lift = 0.35f * strength;
        return Color.argb(Color.alpha(color), clamp(r + (255 - r) * lift), clamp(g + (255 - g) * lift), clamp(b + (255 - b) * lift));
    }
}
