package image.beauty.com.imagebeauty.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import image.beauty.com.imagebeauty.BeautyActivity;

/**
 * Bright eyes (mode 11, in brightEyesView), and the manual slim-face mesh (mode 10), whose cancel
 * the activity hands to close().
 */
public class BrightEyesFragment extends Fragment {
    public BeautyActivity activity;

    public static BrightEyesFragment newInstance() {
        return new BrightEyesFragment();
    }

    /** Drops the mesh changes and hides the slim-face views. */
    public void close() {
        activity.slimFaceView.clear();
        activity.slimFaceView.setIsAuto(true);
        activity.slimFaceView.setVisibility(View.GONE);
        activity.slimFaceGestureView.getController().reset();
        activity.slimFaceGestureView.setVisibility(View.GONE);
    }
}
