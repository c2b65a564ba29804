package com.oppo.camera.main.ui.collage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's more menu: one item per settings slot, showing the slot's value.
 */
public class CollageController {
    /** The menu's views that turn with the device. */
    public final ArrayList<View> rotatableViews = new ArrayList<>();
    public final MenuAdapter menuAdapter;
    public final MenuAdapter settingsAdapter;

    public CollageController(List<String> settingValues) {
        menuAdapter = new MenuAdapter(settingValues);
        settingsAdapter = menuAdapter;
    }

    public static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> values;

        MenuAdapter(List<String> values) {
            this.values = values;
        }

        /** Shows the slots' values again after they changed. */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(values.get(position));
        }

        @Override
        public int getItemCount() {
            return values.size();
        }
    }
}
