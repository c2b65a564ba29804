package image.beauty.com.imagebeauty.fragment;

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

    /** Drops the strokes and hides the brush views; the activity's cancel does not. */
    public void close() {
        activity.paintAdjustLayout.setVisibility(View.GONE);
        activity.hairGestureView.getController().reset();
        activity.hairGestureView.setVisibility(View.GONE);
        activity.hairAndLipView.reset();
        activity.hairAndLipView.setVisibility(View.GONE);
    }
}
