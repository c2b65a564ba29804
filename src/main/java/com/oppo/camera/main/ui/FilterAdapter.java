/*
 * Lists every FilterType value by its display name, in enum order, and marks the one at
 * selectedIndex as selected. A tap passes the tapped position to the activity's selectFilter;
 * select then stores the new index and rebinds every item so the old mark clears. There is one
 * item per enum constant, so list positions and FilterType ordinals line up.
 */
package com.oppo.camera.main.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.camera.main.filter.helper.FilterNames;
import com.oppo.camera.main.filter.helper.FilterType;
import com.oppo.reno5.expert.selfie.camera.R;

/**
 * The filters of the filter list, by name, the picked one marked; a tap picks one.
 */
final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    final CameraActivity activity;
    /**
     * Starts at 0, so the first filter shows as picked until select is called.
     */
    int selectedIndex;

    FilterAdapter(CameraActivity activity) {
        this.activity = activity;
    }

    void select(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return FilterType.values().length;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root view must be a TextView, or this cast fails.
        return new FilterHolder((TextView) LayoutInflater.from(activity).inflate(R.layout.filter_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        holder.name.setText(FilterNames.getName(FilterType.values()[position]));
        holder.name.setSelected(position == selectedIndex);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.selectFilter(holder.getAdapterPosition());
            }
        });
    }

    static final class FilterHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FilterHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
