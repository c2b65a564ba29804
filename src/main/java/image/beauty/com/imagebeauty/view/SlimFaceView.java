package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.jalrevik.gesture.views.GestureFrameLayout;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.util.BitmapHelper;

import java.util.ArrayList;

/**
 * The slim-face tool's view: sourceBitmap drawn through a mesh of verts into displayBitmap; auto
 * mode shows the slimmed bitmaps the tool computes, manual mode lets the user push the mesh.
 */
public class SlimFaceView extends View {
    public BeautyActivity activity;
    public ArrayList<float[]> history = new ArrayList<>();
    public float[] verts;
    public int meshWidth, meshHeight, bitmapWidth, bitmapHeight;
    public Bitmap sourceBitmap, displayBitmap, originalBitmap;
    public Canvas meshCanvas;
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean isAuto = true;
    private GestureFrameLayout gestureView;

    public SlimFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BeautyActivity) {
            activity = (BeautyActivity) context;
        }
    }

    public void setSlimFaceGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }

    public void setIsAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public Bitmap getSaveBitmap() {
        return displayBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void clear() {
        history.clear();
        BitmapHelper.recycle(displayBitmap);
        BitmapHelper.recycle(sourceBitmap);
        displayBitmap = null;
        sourceBitmap = null;
        invalidate();
    }
}
