package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

import image.beauty.com.imagebeauty.BeautyActivity;

/**
 * Smoother: smooth skin painted on with the brush of hairAndLipView (mode 2).
 */
public class SmootherFragment extends Fragment {
    public BeautyActivity activity;

    public static SmootherFragment newInstance() {
        return new SmootherFragment();
    }

    /** The brush reveals a blurred copy of the photo: an eighth of its size blown up again. */
    public void open() {
        Bitmap photo = activity.mainBitmap;
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 8), Math.max(1, photo.getHeight() / 8), true);
        activity.hairAndLipView.openBrush(Bitmap.createScaledBitmap(small, photo.getWidth(), photo.getHeight(), true));
        small.recycle();
    }

    /** Drops the strokes and hides the brush views; the activity's cancel does not. */
    public void close() {
        activity.paintAdjustLayout.setVisibility(View.GONE);
        activity.hairGestureView.getController().reset();
        activity.hairGestureView.setVisibility(View.GONE);
        activity.hairAndLipView.reset();
        activity.hairAndLipView.setVisibility(View.GONE);
    }
}
