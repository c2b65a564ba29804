package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrevik.gesture.views.GestureFrameLayout;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.util.BitmapHelper;

import java.util.ArrayList;

/**
 * The big-eyes tool's view: currentState is the photo with the eyes enlarged so far, history the
 * earlier states for undo. A tap enlarges the eye under it; enlarge() takes eyes found in the face.
 */
public class BigEyesView extends View {
    /** how much the middle of an eye is magnified */
    private static final float STRENGTH = 0.3f;
    public BeautyActivity activity;
    public ArrayList<Bitmap> history = new ArrayList<>();
    public Bitmap currentState;
    private GestureFrameLayout gestureView;

    public BigEyesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BeautyActivity) {
            activity = (BeautyActivity) context;
        }
    }

    public void setBigEyesGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }

    /** Starts over on source, the view's own copy of the photo, and shows the view. */
    public void open(Bitmap source) {
        clear();
        currentState = source;
        gestureView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        activity.undoButton.setVisibility(VISIBLE);
    }

    /** One step: the eyes at the given photo pixels (x, y pairs) magnified within radius. */
    public void enlarge(float radius, float... eyes) {
        Bitmap next = currentState.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < eyes.length; i += 2) {
            int left = Math.max(0, (int) (eyes[i] - radius)), right = Math.min(next.getWidth(), (int) (eyes[i] + radius) + 1);
            int top = Math.max(0, (int) (eyes[i + 1] - radius)), bottom = Math.min(next.getHeight(), (int) (eyes[i + 1] + radius) + 1);
            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    float dx = x - eyes[i], dy = y - eyes[i + 1];
                    float near = 1 - (dx * dx + dy * dy) / (radius * radius);
                    if (near > 0) {
                        // each pixel shows one nearer the eye's middle
                        float k = 1 - STRENGTH * near;
                        int sx = Math.round(Math.max(0, Math.min(next.getWidth() - 1, eyes[i] + dx * k)));
                        int sy = Math.round(Math.max(0, Math.min(next.getHeight() - 1, eyes[i + 1] + dy * k)));
                        next.setPixel(x, y, currentState.getPixel(sx, sy));
                    }
                }
            }
        }
        history.add(currentState);
        currentState = next;
        activity.undoButton.setImageResource(R.drawable.undo_click);
        activity.undoButton.setEnabled(true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentState == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] point = BitmapHelper.toBitmap(BitmapHelper.fitCenter(currentState, getWidth(), getHeight()), event.getX(), event.getY());
            enlarge(Math.min(currentState.getWidth(), currentState.getHeight()) / 12f, point);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentState != null) {
            canvas.drawBitmap(currentState, BitmapHelper.fitCenter(currentState, getWidth(), getHeight()), null);
        }
    }

    public Bitmap getSaveBitmap() {
        return currentState.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void clear() {
        for (Bitmap bitmap : history) {
            BitmapHelper.recycle(bitmap);
        }
        history.clear();
        BitmapHelper.recycle(currentState);
        currentState = null;
        invalidate();
    }
}
