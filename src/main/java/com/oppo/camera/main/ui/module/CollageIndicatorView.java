package com.oppo.camera.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Over the preview while a collage layout is chosen: the layout's cells, those already taken
 * shaded and the next one framed.
 */
public class CollageIndicatorView extends View {
    /** Columns and rows of the collage modes 1 to 6: side by side, stacked, 2x2, three columns, three rows, 3x3. */
    private static final int[][] GRIDS = {{1, 1}, {2, 1}, {1, 2}, {2, 2}, {3, 1}, {1, 3}, {3, 3}};
    int collageFlag;
    /** The cells taken. */
    int index;
    private final Paint paint = new Paint();

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    /** The layout, 1 to 6, with no cell taken; 0 for none. */
    public void setCollageFlag(int mode) {
        collageFlag = mode;
        setIndex(0);
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (collageFlag < 1 || collageFlag >= GRIDS.length) {
            return;
        }
        int columns = GRIDS[collageFlag][0];
        int rows = GRIDS[collageFlag][1];
        float width = (float) getWidth() / columns;
        float height = (float) getHeight() / rows;
        for (int cell = 0; cell < columns * rows; cell++) {
            float left = cell % columns * width;
            float top = cell / columns * height;
            paint.setStyle(cell < index ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(cell < index ? 0x99000000 : cell == index ? 0xFFFFC107 : Color.WHITE);
            canvas.drawRect(left, top, left + width, top + height, paint);
        }
    }
}
