package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.util.BitmapHelper;

/**
 * The bright-eyes tool's view: displayBitmap is the photo with the eyes brightened.
 */
public class BrightEyesView extends View {
    public BeautyActivity activity;
    public Bitmap displayBitmap;

    public BrightEyesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BeautyActivity) {
            activity = (BeautyActivity) context;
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
