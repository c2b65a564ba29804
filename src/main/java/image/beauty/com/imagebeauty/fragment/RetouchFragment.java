/*
 * Wires each of the eleven tool buttons to openTool() and then to the matching tool fragment's
 * open(). openTool() sets activity.currentMode before open() runs, and HairColorFragment.open()
 * relies on that to choose between hair colour (mode 3) and big eyes (mode 6). Both of those share
 * page 5 and the same fragment. Page and mode numbers do not follow each other: bright colour is
 * page 3 but mode 4. Decor passes no title, so its name comes from DecorFragment's category
 * broadcast instead.
 */
package image.beauty.com.imagebeauty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.R;

/**
 * The tool menu (page 0). Opening a tool turns to its page and sets currentMode, under which the
 * activity commits or cancels it; page and mode numbers are BeautyActivity's.
 */
public class RetouchFragment extends Fragment implements View.OnClickListener {
    /**
     * Every id listed here must exist in fragment_retouch, because onCreateView sets a listener on
     * each findViewById result without a null check.
     */
    private static final int[] BUTTONS = {R.id.retouch_beauty_filter, R.id.retouch_smoother, R.id.retouch_bright_color,
            R.id.retouch_skin_color, R.id.retouch_hair_color, R.id.retouch_big_eyes, R.id.retouch_teeth_white,
            R.id.retouch_slim_face, R.id.retouch_lipstick, R.id.retouch_bright_eyes, R.id.retouch_decor};
    public BeautyActivity activity;

    public static RetouchFragment newInstance() {
        return new RetouchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retouch, container, false);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // nothing opens before the photo is loaded
        if (activity == null || activity.mainBitmap == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.retouch_beauty_filter) {
            openTool(1, 1, R.string.beauty_filter);
            activity.beautyFilterFragment.open();
        } else if (id == R.id.retouch_smoother) {
            openTool(2, 2, R.string.smoother);
            activity.smootherFragment.open();
        } else if (id == R.id.retouch_bright_color) {
            openTool(3, 4, R.string.bright_color);
            activity.brightColorFragment.open();
        } else if (id == R.id.retouch_skin_color) {
            openTool(4, 5, R.string.skin_color);
            activity.skinColorFragment.open();
        } else if (id == R.id.retouch_hair_color) {
            // Mode 3 with hairColorFragment opens the hair colour brush.
            openTool(5, 3, R.string.hair_color);
            activity.hairColorFragment.open();
        } else if (id == R.id.retouch_big_eyes) {
            // The same page and fragment as hair colour, but mode 6 makes open() load bigEyesView
            // and fillButtons() show the single find-eyes button.
            openTool(5, 6, R.string.big_eyes);
            activity.hairColorFragment.open();
        } else if (id == R.id.retouch_teeth_white) {
            openTool(6, 7, R.string.teeth_white);
            activity.teethWhiteFragment.open();
        } else if (id == R.id.retouch_slim_face) {
            openTool(7, 8, R.string.slim_face);
            activity.slimFaceFragment.open();
        } else if (id == R.id.retouch_lipstick) {
            openTool(8, 9, R.string.lipstick);
            activity.lipstickFragment.open();
        } else if (id == R.id.retouch_bright_eyes) {
            openTool(9, 11, R.string.bright_eyes);
            activity.brightEyesFragment.open();
        } else if (id == R.id.retouch_decor) {
            // A title of 0 makes openTool() skip its broadcast.
            openTool(11, 12, 0);
            activity.decorFragment.open();
        }
    }

    /** The tool bar (exit, name, commit) in place of the banner, zoom off, the tool's name shown. */
    private void openTool(int page, int mode, int titleId) {
        // Must come first: the tool's open() and the activity's commit and cancel read this mode.
        activity.currentMode = mode;
        activity.bottomPager.setCurrentItem(page);
        activity.bannerLayout.setVisibility(View.GONE);
        activity.filterSeekBarLayout.setVisibility(View.GONE);
        activity.decorSeekBarLayout.setVisibility(View.GONE);
        activity.bottomButtonLayout.setVisibility(View.VISIBLE);
        activity.commitButton.setVisibility(View.VISIBLE);
        // Zoom on the photo is turned off while a tool is open.
        activity.mainImage.setScaleEnabled(false);
        if (titleId != 0) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("fragment_name").putExtra("fragment_name", activity.getString(titleId)));
        }
    }
}
