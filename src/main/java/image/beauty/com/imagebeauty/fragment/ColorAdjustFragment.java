/*
 * Recolours a copy of activity.mainBitmap pixel by pixel through the subclass's adjust() and shows
 * that copy in activity.mainImage as resultBitmap. open() builds the first preview at
 * DEFAULT_STRENGTH before it moves the slider, so resultBitmap already exists when the slider
 * listener checks it. The listener rebuilds the preview only while resultBitmap is live, and
 * close() recycles and nulls it, so the slider does nothing once the tool is closed. Each new
 * preview replaces the last one, which is recycled only after the view shows the new bitmap.
 */
package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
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
 * A tool that changes the colours of the whole photo, pixel by pixel, at a strength set by its
 * slider. resultBitmap is the preview shown while the tool is open; the activity's commit takes
 * it, close() drops it.
 */
public abstract class ColorAdjustFragment extends Fragment {
    /**
     * Progress value, so adjust() receives 50 / 100f = 0.5 when a tool opens.
     */
    static final int DEFAULT_STRENGTH = 50;
    public BeautyActivity activity;
    public Bitmap resultBitmap;
    private SeekBar seekBar;

    /** color changed at strength 0 (none) to 1 (full). */
    protected abstract int adjust(int color, float strength);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_adjust, container, false);
        seekBar = (SeekBar) view.findViewById(R.id.adjust_seekbar);
        seekBar.setProgress(DEFAULT_STRENGTH);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // only while the tool is open
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    preview(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return view;
    }

    public void open() {
        preview(DEFAULT_STRENGTH);
        if (seekBar != null) {
            seekBar.setProgress(DEFAULT_STRENGTH);
        }
        activity.compareButton.setVisibility(View.VISIBLE);
    }

    public void close() {
        activity.mainImage.setImageBitmap(activity.mainBitmap);
        BitmapHelper.recycle(resultBitmap);
        resultBitmap = null;
    }

    private void preview(int strength) {
        Bitmap old = resultBitmap;
        Bitmap bitmap = activity.mainBitmap;
        // One int per pixel: a 1000 x 800 photo needs 800000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Progress is divided by 100, so a slider at 30 passes strength 0.3 to adjust().
            pixels[i] = adjust(pixels[i], strength / 100f);
        }
        // The pixels go into a new ARGB_8888 bitmap, and mainBitmap itself is never written.
        resultBitmap = Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        activity.mainImage.setImageBitmap(resultBitmap);
        // The old preview is freed only after mainImage has switched to the new one, so the view
        // never draws a recycled bitmap.
        BitmapHelper.recycle(old);
    }

    /**
     * Rounds, then bounds the value to a colour channel's 0..255 range: 255.6 rounds to 256 and
     * gives 255, and -0.4 gives 0.
     */
    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
