package com.jalrevik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

final class BitmapFitter {
    // Area the source bitmap was drawn into by the last fitBitmap call
    public static RectF drawRect;

    /**
     * Draws src centred into a new dstW x dstH ARGB_8888 bitmap, keeping its aspect ratio. The
     * drawn area is stored in drawRect, which SaveBitmapTask later crops back out.
     */
    static Bitmap fitBitmap(Bitmap src, int dstW, int dstH) {
        Bitmap outBitmap = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
        float srcW = (float) src.getWidth();
        float srcH = (float) src.getHeight();
        int xValue;
        if (srcH > srcW) {
            // Tall source: fit to full height, so width = dstH * srcW / srcH. For example, src
            // 1000x2000 into 600x800 gives 400, so x = 100 and the rect is (100, 0, 500, 800).
            int realDstW = Math.round(((float) dstH) * 1.0f / (srcH * 1.0f / srcW * 1.0f));
            // The fitted width is wider than dst, so fit to dstW instead and centre vertically.
            if (realDstW > dstW) {
                float scale = ((float) dstW) * 1.0f / srcW * 1.0f;
                float realDstH;
                float top;
                if (((float) dstH) > srcH) {
                    realDstH = srcH * scale;
                    top = (((float) dstH) - realDstH) / 2.0f;
                    drawRect = new RectF(0.0f, top, (float) dstW, realDstH + top);
                } else {
                    realDstH = srcH * scale;
                    top = (((float) dstH) - realDstH) / 2.0f;
                    drawRect = new RectF(0.0f, top, (float) dstW, realDstH + top);
                }
            } else {
                xValue = (dstW - realDstW) / 2;
                drawRect = new RectF((float) xValue, 0.0f, (float) (xValue + realDstW), (float) dstH);
            }
        } else if (srcH < srcW) {
            int realDstH = Math.round(((float) dstW) * 1.0f / (srcW * 1.0f / srcH * 1.0f));
            // The fitted height is taller than dst, so fit to dstH instead and centre horizontally.
            if (realDstH > dstH) {
                int realDstW = Math.round(((float) dstH) * srcW / srcH);
                xValue = (dstW - realDstW) / 2;
                drawRect = new RectF((float) xValue, 0.0f, (float) (xValue + realDstW), (float) dstH);
            } else {
                xValue = (dstH - realDstH) / 2;
                drawRect = new RectF(0.0f, (float) xValue, (float) dstW, (float) (xValue + realDstH));
            }
        } else if (dstW > dstH) {
            // Square source into a landscape target: the side is dstH, centred horizontally.
            xValue = (dstW - dstH) / 2;
            drawRect = new RectF((float) xValue, 0.0f, (float) (xValue + dstH), (float) dstH);
        } else {
            xValue = (dstH - dstW) / 2;
            drawRect = new RectF(0.0f, (float) xValue, (float) dstW, (float) (xValue + dstW));
        }
        Canvas newCanvas = new Canvas(outBitmap);
        Paint newPaint = new Paint();
        newPaint.setFilterBitmap(true);
        newCanvas.drawBitmap(src, null, drawRect, newPaint);
        return outBitmap;
    }
}
