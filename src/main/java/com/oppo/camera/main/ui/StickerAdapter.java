/*
 * Shows one thumbnail per sticker name, each loaded from that name's folder under the sticker
 * directory, with a delete button beside it. A delete click reads the holder's current position,
 * removes that name from the list, deletes its folder, animates the removal, then sends the local
 * broadcast update_download_stickers so receivers registered for that action can refresh. The list
 * given to the constructor is kept, not copied, so deletes change the caller's list too.
 */
package com.oppo.camera.main.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oppo.camera.main.effect.cache.EffectCacheUtil;
import com.oppo.camera.main.effect.cache.EffectPathHelper;
import com.oppo.camera.main.sticker.StickerView;
import com.oppo.reno5.expert.selfie.camera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of downloaded stickers, each with its delete mark: deleting one takes its files away,
 * drops it from the grid and tells the screens that show downloaded stickers.
 */
final class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final Context context;
    private final ArrayList<String> names;

    StickerAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, int position) {
        holder.thumb.setImageBitmap(StickerView.loadPicture(path(names.get(position))));
        holder.delete.setOnClickListener(v -> {
            // The position is read at click time, not taken from the bind, because earlier deletes
            // shift the remaining items without rebinding them.
            int index = holder.getAdapterPosition();
            EffectCacheUtil.deleteDirectory(path(names.remove(index)));
            notifyItemRemoved(index);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_download_stickers"));
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Joins the sticker directory and the name with the platform separator; on Android, the name
     * "cat" gives the sticker directory followed by "/cat".
     */
    private static String path(String name) {
        return EffectPathHelper.getStickerDirPath() + File.separator + name;
    }

    static final class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView delete;

        StickerHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.sticker_thumb);
            delete = (ImageView) view.findViewById(R.id.sticker_delete);
        }
    }
}
