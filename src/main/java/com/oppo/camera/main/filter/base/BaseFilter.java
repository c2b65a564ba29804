package com.oppo.camera.main.filter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A filter of the renderer with a level 0..100. It draws on the CPU (see GLRender): its colour
 * transform, mixed with the plain picture by the level; without one it leaves the frame as it is.
 */
public class BaseFilter {
    public static final int MAX_LEVEL = 100;

    protected final Context context;
    /** The colour transform at full level, null for none. */
    public ColorMatrix colorMatrix;
    protected int level = MAX_LEVEL;

    public BaseFilter(Context context) {
        this.context = context;
    }

    public void reset() {
        setLevel(MAX_LEVEL);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void changeLevel(int from, int to) {
        setLevel(to);
    }

    /** The frame through this filter: the same bitmap, or a new one. */
    public Bitmap apply(Bitmap frame) {
        if (colorMatrix == null || level <= 0) {
            return frame;
        }
        float[] full = colorMatrix.getArray();
        float[] plain = new ColorMatrix().getArray();
        float[] mixed = new float[20];
        for (int i = 0; i < 20; i++) {
            mixed[i] = plain[i] + (full[i] - plain[i]) * level / MAX_LEVEL;
        }
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(mixed));
        Bitmap out = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(frame, 0, 0, paint);
        return out;
    }
}
