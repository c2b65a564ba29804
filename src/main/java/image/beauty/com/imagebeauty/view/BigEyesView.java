package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.jalrevik.gesture.views.GestureFrameLayout;

import image.beauty.com.imagebeauty.BeautyActivity;

import java.util.ArrayList;

/**
 * The big-eyes tool's view: currentState is the photo with the eyes enlarged so far, history the
 * earlier states for undo.
 */
public class BigEyesView extends View {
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

    public Bitmap getSaveBitmap() {
        return currentState.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void clear() {
        history.clear();
        currentState = null;
        invalidate();
    }
}
