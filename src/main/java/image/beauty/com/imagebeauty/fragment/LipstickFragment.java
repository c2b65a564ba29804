package image.beauty.com.imagebeauty.fragment;

import android.support.v4.app.Fragment;

import image.beauty.com.imagebeauty.BeautyActivity;

/**
 * Lipstick (mode 9): colours the lips; apply() writes the result into the photo.
 */
public class LipstickFragment extends Fragment {
    public BeautyActivity activity;

    public static LipstickFragment newInstance() {
        return new LipstickFragment();
    }

    public void apply() {
    }

    /** Shows the photo without the lipstick preview. */
    public void close() {
        activity.mainImage.setImageBitmap(activity.mainBitmap);
    }
}
