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

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
