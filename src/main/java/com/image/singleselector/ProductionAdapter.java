/*
 * Feeds the gallery pager from a list of file paths. Each bind loads the file with Glide and shows
 * the play button only when isImage says the path is not a picture. That button opens
 * VideoActivity with the path under "saved_media_file". The list field is package-visible so that
 * the gallery can swap it after deleting an item and then notify the adapter.
 */
package com.image.singleselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The gallery's pages, one picture or video each. A video page shows a frame of the video and a
 * play button that opens it in the player.
 */
public class ProductionAdapter extends RecyclerView.Adapter<ProductionAdapter.PageHolder> {
    private final Activity activity;
    /**
     * Binding and getItemCount read this list directly, so any change to it must be followed by a
     * notify call before the pager lays out again.
     */
    List<String> paths;

    ProductionAdapter(Activity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(activity).inflate(R.layout.item_production, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        final String path = paths.get(position);
        Glide.with(activity).load(new File(path)).into(holder.image);
        holder.play.setVisibility(ShowProductionImageActivity.isImage(path) ? View.GONE : View.VISIBLE);
        // Holders are recycled, so a new listener is set on every bind, each capturing that page's
        // own path; it is attached even when the button is hidden.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("saved_media_file", path));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View play;

        PageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.production_image);
            play = itemView.findViewById(R.id.production_play);
        }
    }
}
