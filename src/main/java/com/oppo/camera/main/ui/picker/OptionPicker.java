package com.oppo.camera.main.ui.picker;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.camera.main.util.ClickFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pro-mode option list: the camera's values that the app knows (the keys of d, with their
 * texts), one item each; a tap hands the item's position on.
 */
public abstract class OptionPicker extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The values the app knows and the text shown for each. */
    public final Map<String, String> d = new HashMap<>();
    final List<String> items;

    OptionPicker(List<String> items, String prefix, String... values) {
        this.items = items;
        for (String value : values) {
            d.put(prefix + value, ClickFilter.getDisplayName(value));
        }
    }

    abstract void onPicked(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicked(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(d.get(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
