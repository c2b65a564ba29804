/*
 * Builds a row of category titles and, below it, the sticker buttons of the chosen category.
 * open() connects the activity's decor slider to stickerView's alpha, shows the sticker views and
 * selects category 0. showCategory() broadcasts the category's name under "fragment_name" and
 * rebuilds the item row. Tapping an item decodes its drawable, adds it to stickerView and moves
 * the slider to 100, so the listener set in open() reports 255 whenever the slider was elsewhere.
 * close() clears the stickers and hides the views but leaves mainBitmap alone.
 */
package image.beauty.com.imagebeauty.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.R;

/**
 * Decor (mode 12): stickers by category on stickerView, each at the opacity of the decor slider.
 * The second item of each category is premium: choosing it marks is_prime_beauty_item, so that
 * only a paid user can commit it.
 */
public class DecorFragment extends Fragment {
    /**
     * TITLES and ITEMS are read by the same index: category i has the title TITLES[i] and the
     * stickers ITEMS[i]. The two arrays must stay the same length and in the same order.
     */
    private static final int[] TITLES = {R.string.beauty_abs, R.string.beauty_pecs, R.string.beauty_arm,
            R.string.beauty_eye_lash, R.string.beauty_eye_shadow, R.string.beauty_contacts, R.string.beauty_eye_brow,
            R.string.beauty_blush};
    /**
     * Within each row, index 0 is the free sticker and index 1 is the premium one, because
     * fillItems() treats every index above 0 as premium.
     */
    private static final int[][] ITEMS = {{R.drawable.decor_abs, R.drawable.decor_abs_prime},
            {R.drawable.decor_pecs, R.drawable.decor_pecs_prime}, {R.drawable.decor_arm, R.drawable.decor_arm_prime},
            {R.drawable.decor_eye_lash, R.drawable.decor_eye_lash_prime},
            {R.drawable.decor_eye_shadow, R.drawable.decor_eye_shadow_prime},
            {R.drawable.decor_contacts, R.drawable.decor_contacts_prime},
            {R.drawable.decor_eye_brow, R.drawable.decor_eye_brow_prime},
            {R.drawable.decor_blush, R.drawable.decor_blush_prime}};
    public BeautyActivity activity;
    private LinearLayout itemLayout;
    /**
     * Starts at 0, so the fillItems() call in onCreateView shows the first category even before
     * open() runs.
     */
    private int category;

    public static DecorFragment newInstance() {
        return new DecorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decor, container, false);
        LinearLayout categoryLayout = (LinearLayout) view.findViewById(R.id.decor_categories);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView title = (TextView) inflater.inflate(R.layout.item_beauty_tool, categoryLayout, false);
            title.setText(TITLES[i]);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(index);
                }
            });
            categoryLayout.addView(title);
        }
        itemLayout = (LinearLayout) view.findViewById(R.id.decor_items);
        // The item row is filled from the current category here because showCategory() may already
        // have run when itemLayout was still null.
        fillItems();
        return view;
    }

    public void open() {
        activity.decorAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.decorAlphaText.setText(String.valueOf(progress));
                // The slider's 0..100 becomes an alpha of 0..255 in integer arithmetic: 50 * 255 /
                // 100 = 12750 / 100 = 127.
                activity.stickerView.setStickerAlpha(progress * 255 / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        activity.stickerView.setVisibility(View.VISIBLE);
        activity.decorSeekBarLayout.setVisibility(View.VISIBLE);
        // Going through showCategory() rather than fillItems() alone also broadcasts the first
        // category's name, which stands as the tool's title, since RetouchFragment sends none for
        // decor.
        showCategory(0);
    }

    private void showCategory(int index) {
        category = index;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("fragment_name").putExtra("fragment_name", activity.getString(TITLES[index])));
        fillItems();
    }

    private void fillItems() {
        // Guards against calls made before onCreateView has created the row.
        if (itemLayout == null) {
            return;
        }
        // Old buttons are removed so that switching categories replaces the items instead of
        // adding to them.
        itemLayout.removeAllViews();
        for (int i = 0; i < ITEMS[category].length; i++) {
            final int drawableId = ITEMS[category][i];
            final boolean premium = i > 0;
            ImageView item = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_decor, itemLayout, false);
            item.setImageResource(drawableId);
            if (premium) {
                // The coloured background is the only visual sign that an item is premium.
                item.setBackgroundColor(0xfff7b935);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.stickerView.addSticker(BitmapFactory.decodeResource(getResources(), drawableId));
                    // Each new sticker starts at full opacity.
                    activity.decorAlphaSeekBar.setProgress(100);
                    if (premium) {
                        // The flag is stored in the default shared preferences and is never reset
                        // in this class.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_prime_beauty_item", true).apply();
                    }
                }
            });
            itemLayout.addView(item);
        }
    }

    /** Drops the stickers and hides the decor views; the photo stays as it is. */
    public void close() {
        activity.stickerView.clear();
        activity.stickerView.setVisibility(View.GONE);
        activity.decorSeekBarLayout.setVisibility(View.GONE);
    }
}
