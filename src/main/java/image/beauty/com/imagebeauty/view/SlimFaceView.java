package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrevik.gesture.views.GestureFrameLayout;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.model.FacePoint;
import image.beauty.com.imagebeauty.util.BitmapHelper;

import java.util.ArrayList;

/**
 * The slim-face tool's view: sourceBitmap drawn through a mesh of verts into displayBitmap; auto
 * mode shows the slimmed bitmaps the tool computes, manual mode lets the user push the mesh.
 * It lies under the photo's view, which the tool hides while open.
 */
public class SlimFaceView extends View {
    private static final int MESH = 20;
    public BeautyActivity activity;
    public ArrayList<float[]> history = new ArrayList<>();
    public float[] verts;
    public int meshWidth, meshHeight, bitmapWidth, bitmapHeight;
    public Bitmap sourceBitmap, displayBitmap, originalBitmap;
    public Canvas meshCanvas;
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean isAuto = true;
    private float lastX, lastY;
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

    /** Starts over on source, the view's own, with an even mesh, and shows the view. */
    public void open(Bitmap source) {
        clear();
        sourceBitmap = source;
        bitmapWidth = source.getWidth();
        bitmapHeight = source.getHeight();
        meshWidth = meshHeight = MESH;
        verts = new float[(MESH + 1) * (MESH + 1) * 2];
        for (int i = 0; i < verts.length; i += 2) {
            verts[i] = (i / 2 % (MESH + 1)) * bitmapWidth / (float) MESH;
            verts[i + 1] = (i / 2 / (MESH + 1)) * bitmapHeight / (float) MESH;
        }
        displayBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        gestureView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        invalidate();
    }

    /** The mesh points within radius of x, y moved by dx, dy, the nearer the more. */
    public static void push(float[] verts, float x, float y, float dx, float dy, float radius) {
        for (int i = 0; i < verts.length; i += 2) {
            float near = 1 - ((verts[i] - x) * (verts[i] - x) + (verts[i + 1] - y) * (verts[i + 1] - y)) / (radius * radius);
            // the mesh's border stays on the photo's edge
            boolean border = i / 2 % (MESH + 1) % MESH == 0 || i / 2 / (MESH + 1) % MESH == 0;
            if (near > 0 && !border) {
                verts[i] += dx * near;
                verts[i + 1] += dy * near;
            }
        }
    }

    /** Each face's cheeks pushed in towards its middle, by amount 0 (none) to 1. */
    public static void slim(float[] verts, ArrayList<FacePoint> faces, float amount) {
        for (FacePoint face : faces) {
            float d = face.eyesDistance, cheekY = face.midPoint.y + 0.8f * d;
            push(verts, face.midPoint.x - d, cheekY, 0.25f * d * amount, 0, d);
            push(verts, face.midPoint.x + d, cheekY, -0.25f * d * amount, 0, d);
        }
    }

    /** source drawn through the mesh verts, as a new bitmap. */
    public Bitmap warp(Bitmap source, float[] verts) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmapMesh(source, MESH, MESH, verts, 0, null, 0, null);
        return bitmap;
    }

    /** Manual mode: a drag pushes the mesh along; each drag is a step that undo takes back. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAuto || sourceBitmap == null) {
            return false;
        }
        float[] point = BitmapHelper.toBitmap(BitmapHelper.fitCenter(sourceBitmap, getWidth(), getHeight()), event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            history.add(verts.clone());
            activity.undoButton.setImageResource(R.drawable.undo_click);
            activity.undoButton.setEnabled(true);
        } else {
            push(verts, lastX, lastY, point[0] - lastX, point[1] - lastY, Math.min(bitmapWidth, bitmapHeight) / 6f);
            BitmapHelper.recycle(displayBitmap);
            displayBitmap = warp(sourceBitmap, verts);
            invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            canvas.drawBitmap(displayBitmap, BitmapHelper.fitCenter(displayBitmap, getWidth(), getHeight()), null);
        }
    }

    public Bitmap getSaveBitmap() {
        return displayBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void clear() {
        history.clear();
        // after an auto commit the photo is the bitmap shown here
        if (displayBitmap != activity.mainBitmap) {
            BitmapHelper.recycle(displayBitmap);
        }
        BitmapHelper.recycle(sourceBitmap);
        displayBitmap = null;
        sourceBitmap = null;
        invalidate();
    }
}
