package com.oppo.camera.main.ui.collage;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.reno5.expert.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's more menu: a row of settings (settings screen, HDR, self-timer, touch shot) and
 * the modes (pro, blur, miniature, food, collage, night scene). Each item stands for a settings
 * slot, shows whether it is on ("_on" or a timer) or can't be had ("_useless", not tappable), and
 * a tap hands the slot on.
 */
public class CollageController {
    public interface MenuItemListener {
        void onMenuItemSelected(int position);
    }

    /** The text of each slot's item (slots 5 to 7 have no item). */
    static final int[] LABELS = {R.string.camera_settings, R.string.more_hdr, R.string.pro_mode, R.string.more_timer,
            R.string.more_touch_shot, 0, 0, 0, R.string.more_blur, R.string.more_reduction, R.string.food_mode,
            R.string.more_collage, R.string.more_night_scene};

    /** The menu's views that turn with the device. */
    public final ArrayList<View> rotatableViews = new ArrayList<>();
    public final MenuAdapter settingsAdapter;
    public final MenuAdapter menuAdapter;

    public CollageController(List<String> settingValues, MenuItemListener listener) {
        settingsAdapter = new MenuAdapter(settingValues, new int[] {0, 1, 3, 4}, listener);
        menuAdapter = new MenuAdapter(settingValues, new int[] {2, 8, 9, 10, 11, 12}, listener);
    }

    public void notifyDataSetChanged() {
        settingsAdapter.refresh();
        menuAdapter.refresh();
    }

    public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> values;
        final int[] slots;
        final MenuItemListener listener;

        MenuAdapter(List<String> values, int[] slots, MenuItemListener listener) {
            this.values = values;
            this.slots = slots;
            this.listener = listener;
        }

        /** Shows the slots' values again after they changed. */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int padding = Math.round(10 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(parent.getResources().getColorStateList(R.color.camera_item_text));
            rotatableViews.add(view);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isEnabled()) {
                        listener.onMenuItemSelected(slots[holder.getAdapterPosition()]);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            String value = values.get(slots[position]);
            String label = view.getResources().getString(LABELS[slots[position]]);
            boolean timer = value.startsWith("timer_") && !value.equals("timer_off");
            view.setText(timer ? label + " " + value.substring(6) + "s" : label);
            view.setSelected(timer || value.endsWith("_on"));
            view.setEnabled(!value.endsWith("_useless"));
        }

        @Override
        public int getItemCount() {
            return slots.length;
        }
    }
}
