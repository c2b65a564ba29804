package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.jalrevik.gesture.views.GestureFrameLayout;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.util.BitmapHelper;

import java.util.ArrayList;

/**
 * Shows a tool's processed copy of the photo (colorBitmap) over the photo (sourceBitmap) where the
 * mask lets it through: where the user painted, or over the whole photo. resultBitmap is that
 * composite, fitted to the view when drawn.
 */
public class HairAndLipColorView extends View {

    /** One stroke: its path and the paint it was drawn with (paint or eraser, width). */
    public static class DrawPath {
        public Path path;
        public Paint paint;
    }

    public BeautyActivity activity;
    public Bitmap maskBitmap, sourceBitmap, colorBitmap, cacheBitmap, pathBitmap, resultBitmap, eraserBitmap;
    public ArrayList<DrawPath> paths = new ArrayList<>();
    public ArrayList<DrawPath> redoPaths = new ArrayList<>();
    public DrawPath currentPath, lastPath;
    public int undoCount;
    /** 1 paint, 2 eraser */
    public int mode = 1;
    public boolean pathDrawn;
    private boolean canDrawPath = true;
    private boolean wholePhoto;
    private int colorAlpha = 255;
    private int radius;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureFrameLayout gestureView;
    private final Matrix drawMatrix = new Matrix();

    public HairAndLipColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BeautyActivity) {
            activity = (BeautyActivity) context;
        }
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setHairAndLipColorGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }

    /**
     * Starts over on source (the photo) and color (the tool's copy of it); both become the view's
     * own. With wholePhoto the copy shows everywhere, else only where painted.
     */
    public void setBitmaps(Bitmap source, Bitmap color, boolean wholePhoto) {
        reset();
        sourceBitmap = source;
        colorBitmap = color;
        this.wholePhoto = wholePhoto;
        maskBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
        redraw();
    }

    /** How strongly the tool's copy covers the photo, 0 to 255. */
    public void setColorAlpha(int alpha) {
        colorAlpha = alpha;
        redraw();
        invalidate();
    }

    /** The photo with the tool's copy applied, as a new bitmap of the photo's size. */
    public Bitmap getSaveBitmap() {
        return resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Drops the strokes and the bitmaps: back to the state before setBitmaps. */
    public void reset() {
        paths.clear();
        redoPaths.clear();
        currentPath = null;
        lastPath = null;
        undoCount = 0;
        pathDrawn = false;
        colorAlpha = 255;
        BitmapHelper.recycle(maskBitmap);
        BitmapHelper.recycle(sourceBitmap);
        BitmapHelper.recycle(colorBitmap);
        BitmapHelper.recycle(resultBitmap);
        maskBitmap = sourceBitmap = colorBitmap = resultBitmap = null;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void usePaint() {
        brushPaint.setXfermode(null);
        canDrawPath = true;
    }

    public void useEraser() {
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canDrawPath = true;
    }

    /** Neither paint nor eraser: touches draw nothing. */
    public void clearTool() {
        canDrawPath = false;
    }

    public void setCanDrawPath(boolean canDrawPath) {
        this.canDrawPath = canDrawPath;
    }

    public void setPaintWidth(int width) {
        brushPaint.setStrokeWidth(width);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Rebuilds the mask from the strokes and the composite from the mask. */
    public void redraw() {
        if (sourceBitmap == null || colorBitmap == null) {
            return;
        }
        Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(wholePhoto ? Color.BLACK : Color.TRANSPARENT, PorterDuff.Mode.SRC);
        for (DrawPath drawPath : paths) {
            maskCanvas.drawPath(drawPath.path, drawPath.paint);
        }
        cacheBitmap = colorBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(cacheBitmap).drawBitmap(maskBitmap, 0, 0, paint);
        BitmapHelper.recycle(resultBitmap);
        resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        paint = new Paint();
        paint.setAlpha(colorAlpha);
        new Canvas(resultBitmap).drawBitmap(cacheBitmap, 0, 0, paint);
        BitmapHelper.recycle(cacheBitmap);
        cacheBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            return;
        }
        float scale = Math.min((float) getWidth() / resultBitmap.getWidth(), (float) getHeight() / resultBitmap.getHeight());
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - resultBitmap.getWidth() * scale) / 2, (getHeight() - resultBitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(resultBitmap, drawMatrix, null);
    }
}
