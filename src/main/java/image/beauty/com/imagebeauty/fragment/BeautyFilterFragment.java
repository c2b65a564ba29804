/*
 * A colour-filter tool. Each of four buttons picks a per-channel gain row, applied to a fresh copy
 * of the activity's photo. hairAndLipView gets the unfiltered copy and the filtered bitmap, and
 * the slider sets the view's colour alpha. The activity calls open() to wire the slider, show the
 * views and apply the first filter, and close() to hide and reset them. The activity field must be
 * set before either call, and taps act only while currentMode is 1.
 */
package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.util.BitmapHelper;

/**
 * Beauty filters: a colour filter over the whole photo, at the strength of the activity's filter
 * slider (0 to 100). The filtered photo shows in hairAndLipView, from which the commit of mode 1
 * takes it.
 */
public class BeautyFilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Button ids in the same order as the rows of GAINS, so a button's position here is its filter
     * index.
     */
    private static final int[] BUTTONS = {R.id.filter_natural, R.id.filter_rosy, R.id.filter_warm, R.id.filter_cool};
    /** red, green and blue gains of each filter */
    private static final float[][] GAINS = {{1.06f, 1.04f, 1.02f}, {1.12f, 0.96f, 1.02f}, {1.1f, 1.03f, 0.86f}, {0.9f, 1f, 1.12f}};
    public BeautyActivity activity;

    public static BeautyFilterFragment newInstance() {
        return new BeautyFilterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beauty_filter, container, false);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // activity is a public field set from outside; until it is set, or while in another mode,
        // taps do nothing.
        if (activity == null || activity.currentMode != 1) {
            return;
        }
        for (int i = 0; i < BUTTONS.length; i++) {
            if (view.getId() == BUTTONS[i]) {
                applyFilter(i);
            }
        }
    }

    public void open() {
        activity.filterAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.filterAlphaText.setText(String.valueOf(progress));
                // Maps slider 0..100 to alpha 0..255 with integer math: 50 gives 50*255/100 = 127,
                // and 100 gives 255.
                activity.hairAndLipView.setColorAlpha(progress * 255 / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        activity.filterSeekBarLayout.setVisibility(View.VISIBLE);
        activity.hairGestureView.setVisibility(View.VISIBLE);
        activity.hairAndLipView.setVisibility(View.VISIBLE);
        activity.compareButton.setVisibility(View.VISIBLE);
        // Filter 0 is applied first, and this also puts the slider back at 100.
        applyFilter(0);
    }

    /** Filter index over the photo at full strength. */
    private void applyFilter(int index) {
        // A mutable ARGB_8888 copy, so the filter never changes mainBitmap itself; each call makes
        // a new copy and a new filtered bitmap.
        Bitmap source = activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ColorMatrix matrix = new ColorMatrix();
        // Scales red, green and blue and leaves alpha alone. With the rosy row, pixel
        // (200,150,100) becomes (224,144,102); the colour filter clamps any result above 255.
        matrix.setScale(GAINS[index][0], GAINS[index][1], GAINS[index][2], 1f);
        activity.hairAndLipView.setBitmaps(source, BitmapHelper.filter(source, matrix), true);
        // Once open() has set the listener, this also updates the alpha through onProgressChanged;
        // an unchanged progress fires no callback.
        activity.filterAlphaSeekBar.setProgress(100);
        activity.filterAlphaText.setText("100");
    }

    public void close() {
        activity.filterSeekBarLayout.setVisibility(View.GONE);
        activity.paintAdjustLayout.setVisibility(View.GONE);
        activity.hairGestureView.getController().reset();
        activity.hairGestureView.setVisibility(View.GONE);
        activity.hairAndLipView.reset();
        activity.hairAndLipView.setVisibility(View.GONE);
    }
}
