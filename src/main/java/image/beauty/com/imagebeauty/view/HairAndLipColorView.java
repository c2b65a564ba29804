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
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jalrevik.gesture.views.GestureFrameLayout;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.util.BitmapHelper;

import java.util.ArrayList;

/**
 * Shows a tool's processed copy of the photo (colorBitmap) over the photo (sourceBitmap) where the
 * mask lets it through: where the user painted, or over the whole photo. resultBitmap is that
 * composite, fitted to the view when drawn. The brush tools open it with openBrush: strokes of
 * the paint reveal the copy, strokes of the eraser hide it again.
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
    private int radius = 19;
    private float touchX, touchY;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureFrameLayout gestureView;

    public HairAndLipColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BeautyActivity) {
            activity = (BeautyActivity) context;
        }
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // as the brush size slider starts (38)
        brushPaint.setStrokeWidth(36);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.WHITE);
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
        maskBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        redraw();
    }

    /**
     * Opens a brush tool on the photo: color shows where the paint goes. Paint is chosen, the brush
     * size slider shows, and the slider's label switches it with the strength (alpha) slider.
     */
    public void openBrush(Bitmap color) {
        setBitmaps(activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true), color, false);
        activity.paintAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setColorAlpha(progress * 255 / seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        activity.paintAlphaSeekBar.setProgress(activity.paintAlphaSeekBar.getMax());
        activity.paintSizeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSizeBar(activity.paintAlphaSeekBar.isShown());
            }
        });
        showSizeBar(true);
        activity.paintButton.performClick();
        for (View view : new View[]{activity.paintAdjustLayout, activity.paintDivider, activity.undoButton, activity.redoButton, gestureView, this}) {
            view.setVisibility(VISIBLE);
        }
    }

    private void showSizeBar(boolean size) {
        activity.paintSizeView.setVisibility(size ? VISIBLE : GONE);
        activity.paintAlphaSeekBar.setVisibility(size ? GONE : VISIBLE);
        activity.paintSizeText.setText(size ? R.string.brush_size : R.string.brush_strength);
    }

    /** Another copy to show where painted, the strokes kept. */
    public void setColorBitmap(Bitmap color) {
        BitmapHelper.recycle(colorBitmap);
        colorBitmap = color;
        redraw();
        invalidate();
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
        if (currentPath != null) {
            maskCanvas.drawPath(currentPath.path, currentPath.paint);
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

    /**
     * A stroke of the chosen tool, kept at the photo's scale. Each finished stroke can be undone and
     * makes the redone ones void.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrawPath || resultBitmap == null) {
            return false;
        }
        Matrix matrix = BitmapHelper.fitCenter(resultBitmap, getWidth(), getHeight());
        float[] point = BitmapHelper.toBitmap(matrix, event.getX(), event.getY());
        touchX = event.getX();
        touchY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentPath = new DrawPath();
            currentPath.path = new Path();
            currentPath.path.moveTo(point[0], point[1]);
            currentPath.paint = new Paint(brushPaint);
            currentPath.paint.setStrokeWidth(brushPaint.getStrokeWidth() / matrix.mapRadius(1));
        } else if (currentPath != null) {
            currentPath.path.lineTo(point[0], point[1]);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                paths.add(currentPath);
                lastPath = currentPath;
                currentPath = null;
                pathDrawn = true;
                undoCount = 0;
                redoPaths.clear();
                activity.undoButton.setImageResource(R.drawable.undo_click);
                activity.undoButton.setEnabled(true);
                activity.redoButton.setImageResource(R.drawable.ic_redo_select_beauty);
                activity.redoButton.setEnabled(false);
                activity.commitButton.setVisibility(VISIBLE);
            }
        }
        redraw();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(resultBitmap, BitmapHelper.fitCenter(resultBitmap, getWidth(), getHeight()), null);
        // the brush under the finger
        if (currentPath != null) {
            canvas.drawCircle(touchX, touchY, radius, cursorPaint);
        }
    }
}
