/*
 * Scales a bitmap to fit wholly inside a new dstW by dstH ARGB bitmap while keeping its aspect
 * ratio, centring it on the axis that has room to spare. The rectangle it draws into is kept in
 * the static drawRect, so each call replaces the previous one and later code can cut the padding
 * off again.
 */
package com.jalrevik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

final class BitmapFitter {
    // Area the source bitmap was drawn into by the last fitBitmap call
    public static RectF drawRect;

    static Bitmap fitBitmap(Bitmap src, int dstW, int dstH) {
        Bitmap outBitmap = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
        float srcW = src.getWidth();
        float srcH = src.getHeight();
        int offset;
        if (srcH > srcW) {
            // Width after stretching the height to dstH; e.g. 300x600 into 400x400 gives 200,
            // which fits, so it is centred with offset 100 as (100,0,300,400).
            int realDstW = Math.round(dstH / (srcH / srcW));
            if (realDstW > dstW) {
                // Too wide, so dstW sets the scale: 100x200 into 50x200 gives scale 0.5, height
                // 100, top 50 and the rectangle (0,50,50,150).
                float scale = dstW / srcW;
                float realDstH;
                float top;
                if (dstH > srcH) {
                    realDstH = srcH * scale;
                    top = (dstH - realDstH) / 2.0f;
                    drawRect = new RectF(0.0f, top, dstW, realDstH + top);
                } else {
                    realDstH = srcH * scale;
                    top = (dstH - realDstH) / 2.0f;
                    drawRect = new RectF(0.0f, top, dstW, realDstH + top);
                }
            } else {
                // Integer division drops half a pixel when the spare width is odd.
                offset = (dstW - realDstW) / 2;
                drawRect = new RectF(offset, 0.0f, offset + realDstW, dstH);
            }
        } else if (srcH < srcW) {
            // Height after stretching the width to dstW; e.g. 600x300 into 400x400 gives 200 and
            // the rectangle (0,100,400,300).
            int realDstH = Math.round(dstW / (srcW / srcH));
            // The fitted height is taller than dst, so fit to dstH instead and centre horizontally.
            if (realDstH > dstH) {
                int realDstW = Math.round(dstH * srcW / srcH);
                offset = (dstW - realDstW) / 2;
                drawRect = new RectF(offset, 0.0f, offset + realDstW, dstH);
            } else {
                offset = (dstH - realDstH) / 2;
                drawRect = new RectF(0.0f, offset, dstW, offset + realDstH);
            }
        } else if (dstW > dstH) {
            // Square source into a landscape target: the side is dstH, centred horizontally.
            offset = (dstW - dstH) / 2;
            drawRect = new RectF(offset, 0.0f, offset + dstH, dstH);
        } else {
            offset = (dstH - dstW) / 2;
            drawRect = new RectF(0.0f, offset, dstW, offset + dstW);
        }
        Canvas newCanvas = new Canvas(outBitmap);
        Paint newPaint = new Paint();
        newPaint.setFilterBitmap(true);
        // A null source rectangle draws the whole source scaled into drawRect, and filtering
        // smooths that scaling.
        newCanvas.drawBitmap(src, null, drawRect, newPaint);
        return outBitmap;
    }
}
