package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import image.beauty.com.imagebeauty.BeautyActivity;

/**
 * Slim face (mode 8): the face slimmed by the amount of seekBar; resultBitmap is the latest result,
 * which the commit takes as it is.
 */
public class SlimFaceFragment extends Fragment {
    public BeautyActivity activity;
    public Bitmap resultBitmap;
    public SeekBar seekBar;

    public static SlimFaceFragment newInstance() {
        return new SlimFaceFragment();
    }
}
