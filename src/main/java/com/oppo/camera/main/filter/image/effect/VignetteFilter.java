/*
 * Draws a radial shadow over a copy of the frame, clear out to half the radius and then darkening
 * towards the corners. The level takes no part in this.
 */
package com.oppo.camera.main.filter.image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.oppo.camera.main.filter.base.BaseFilter;

/**
 * Darkens the frame towards its corners; strength 0..1 is the darkness there.
 */
public class VignetteFilter extends BaseFilter {
    public float strength = 0.5f;

    public VignetteFilter(Context context) {
        super(context);
    }

    @Override
    public Bitmap apply(Bitmap frame) {
        // The copy is mutable so the canvas can draw on it, and the input frame is left as it was.
        Bitmap out = frame.copy(Bitmap.Config.ARGB_8888, true);
        float x = out.getWidth() / 2f;
        float y = out.getHeight() / 2f;
        Paint paint = new Paint();
        // The radius is the centre-to-corner distance; strength 0.5 gives alpha 128 there.
        paint.setShader(new RadialGradient(x, y, (float) Math.hypot(x, y), new int[] {Color.TRANSPARENT, Color.TRANSPARENT,
                Color.argb(Math.round(255 * strength), 0, 0, 0)}, new float[] {0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        new Canvas(out).drawPaint(paint);
        return out;
    }
}
