package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.model.FacePoint;
import image.beauty.com.imagebeauty.util.BitmapHelper;

/**
 * The bright-eyes tool's view: displayBitmap is the photo with the eyes brightened.
 */
public class BrightEyesView extends View {
    /** how much lighter the middle of an eye gets, as a share of what it lacks to white */
    private static final float STRENGTH = 0.35f;
    public BeautyActivity activity;
    public Bitmap displayBitmap;

    public BrightEyesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BeautyActivity) {
            activity = (BeautyActivity) context;
        }
    }

    /** Shows source, the view's own copy of the photo. */
    public void open(Bitmap source) {
        clear();
        displayBitmap = source;
        setVisibility(VISIBLE);
    }

    /** Lightens both eyes of face (in the photo's pixels), most in their middle. */
    public void brighten(FacePoint face) {
        float radius = face.eyesDistance / 4;
        for (PointF eye : new PointF[]{face.leftEye, face.rightEye}) {
            for (int y = Math.max(0, (int) (eye.y - radius)); y < Math.min(displayBitmap.getHeight(), eye.y + radius); y++) {
                for (int x = Math.max(0, (int) (eye.x - radius)); x < Math.min(displayBitmap.getWidth(), eye.x + radius); x++) {
                    float lift = STRENGTH * (1 - ((x - eye.x) * (x - eye.x) + (y - eye.y) * (y - eye.y)) / (radius * radius));
                    if (lift > 0) {
                        int c = displayBitmap.getPixel(x, y);
                        displayBitmap.setPixel(x, y, Color.argb(Color.alpha(c), Math.round(Color.red(c) + (255 - Color.red(c)) * lift),
                                Math.round(Color.green(c) + (255 - Color.green(c)) * lift), Math.round(Color.blue(c) + (255 - Color.blue(c)) * lift)));
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayBitmap != null) {
            canvas.drawBitmap(displayBitmap, BitmapHelper.fitCenter(displayBitmap, getWidth(), getHeight()), null);
        }
    }

    public Bitmap getSaveBitmap() {
        return displayBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void clear() {
        BitmapHelper.recycle(displayBitmap);
        displayBitmap = null;
        invalidate();
    }
}
