package image.beauty.com.imagebeauty.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import image.beauty.com.imagebeauty.BeautyActivity;

/**
 * Hair colour, painted on with the brush of hairAndLipView (mode 3), and the big-eyes tool (mode
 * 6), whose cancel the activity hands to close().
 */
public class HairColorFragment extends Fragment {
    public BeautyActivity activity;

    public static HairColorFragment newInstance() {
        return new HairColorFragment();
    }

    /** Drops the big-eyes changes and hides its views. */
    public void close() {
        activity.bigEyesView.clear();
        activity.bigEyesView.setVisibility(View.GONE);
        activity.bigEyesGestureView.getController().reset();
        activity.bigEyesGestureView.setVisibility(View.GONE);
    }
}
