package image.beauty.com.imagebeauty.fragment;

import android.graphics.Color;

/**
 * Teeth white: light, pale yellowish pixels, as teeth are, lose their yellow and get lighter; the
 * orange of skin (green nearer blue than red) is left as it is.
 */
public class TeethWhiteFragment extends ColorAdjustFragment {

    public static TeethWhiteFragment newInstance() {
        return new TeethWhiteFragment();
    }

    @Override
    protected int adjust(int color, float strength) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        int max = Math.max(r, Math.max(g, b));
        boolean teeth = max > 110 && b < Math.min(r, g) && max - b < 100 && 2 * (g - b) > r - b;
        if (!teeth) {
            return color;
        }
        float lift = 0.2f * strength;
        float blue = b + (Math.min(r, g) - b) * strength;
        return Color.argb(Color.alpha(color), clamp(r + (255 - r) * lift), clamp(g + (255 - g) * lift), clamp(blue + (255 - blue) * lift));
    }
}
