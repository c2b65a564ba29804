package com.oppo.camera.main.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One sticker placed on the preview: its picture and where it stands.
 */
public class StickerItem {
    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Turns the sticker about its centre. */
    public void rotateBy(int degrees) {
        float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(centre);
        matrix.postRotate(degrees, centre[0], centre[1]);
    }

    /** Whether the point of the view falls on the sticker's picture. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
