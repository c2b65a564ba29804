/*
 * Shows downloadable sticker effects by name, with fixed behaviour at position 0 and for entries
 * whose name is the text "null". Other rows load a remote PNG thumbnail through Glide. A click on
 * a normal row builds a BeautyConfig from the local effects path and passes it to the listener,
 * while a click at position 0 opens ManageStickerActivity. Clicks and the setters change
 * selectedIndex and then rebind every row.
 */
package com.oppo.camera.main.effect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.util.StringDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.oppo.camera.main.effect.model.EffectModel;
import com.oppo.camera.main.effect.cache.EffectPathHelper;
import com.oppo.camera.main.loading.RotateLoading;
import com.oppo.camera.main.ui.CameraActivity;
import com.oppo.camera.main.ui.ManageStickerActivity;
import com.oppo.camera.main.util.RegionUtil;
import com.oppo.reno5.expert.selfie.camera.R;

import java.io.File;
import java.util.ArrayList;

public final class OnlineEffectAdapter extends RecyclerView.Adapter {
    OnlineEffectChangeListener effectListener;
    ArrayList<String> effectNames;
    /**
     * A value of -1 means no highlight. It is changed by clicks, setSelectedIndex and
     * clearSelection.
     */
    public int selectedIndex = -1;
    Activity activity;
    public interface OnlineEffectChangeListener {
        void onEffectChanged(EffectModel.BeautyConfig beautyConfig);
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        OnlineEffectHolder onlineEffectHolder = (OnlineEffectHolder) v;
        // If the constructor got no Activity, the current CameraActivity instance is used. Glide
        // and the click intents need it.
        if (activity == null) {
            activity = CameraActivity.getInstance();
        }
        // Position 0 always shows the delete tile and opens ManageStickerActivity, whatever name
        // is stored there.
        if (position == 0) {
            onlineEffectHolder.thumbImage.setImageResource(R.drawable.ic_sticker_tab_delete);
        } else if (effectNames.get(position).equals("null")) {
            onlineEffectHolder.thumbImage.setImageResource(R.drawable.sticker_world_cup_9);
        } else if (RegionUtil.inRegion) {
            try {
                Glide.with(activity).load(StringDecoder.decode("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzMPzbBllN4rTgjQYcSkPZJEtGcSzSu6TSQ==") + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(onlineEffectHolder.thumbImage);
            } catch (Exception e) {
            }
        } else {
            try {
                Glide.with(activity).load(StringDecoder.decode("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1LVTjKDWZBQvaaHd8G9DbCEwuYZ0ywfVc=") + File.separator + effectNames.get(position) + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(onlineEffectHolder.thumbImage);
            } catch (Exception e2) {
            }
        }
        if (position == this.selectedIndex) {
            onlineEffectHolder.imagePanel.setBackgroundResource(R.drawable.bg_effect_selected);
        } else {
            onlineEffectHolder.imagePanel.setBackgroundResource(0);
        }
        // Holders are recycled, so the progress, download, red-dot and badge views are reset to
        // hidden on every bind.
        onlineEffectHolder.progressBar.setVisibility(View.GONE);
        onlineEffectHolder.progressBar.stop();
        onlineEffectHolder.downloadIcon.setVisibility(View.GONE);
        onlineEffectHolder.redPoint.setVisibility(View.GONE);
        onlineEffectHolder.primeBadge.setVisibility(View.GONE);
        if (position == 0) {
            onlineEffectHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is captured at bind time. notifyDataSetChanged rebinds every row, so
                    // the highlight moves to this one.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    // FLAG_ACTIVITY_NEW_TASK is set on the intent, and the enter animation is
                    // applied right after startActivity.
                    Intent intent = new Intent(activity, ManageStickerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                }
            });
        } else if (!effectNames.get(position).equals("null")) {
            onlineEffectHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    // The local effect folder is EffectPathHelper.getEffectsPath() plus the name.
                    // The name is passed as both the first and the third constructor argument,
                    // with the type "effect".
                    String path = EffectPathHelper.getEffectsPath() + File.separator + effectNames.get(position);
                    EffectModel.BeautyConfig beautyConfig = new EffectModel.BeautyConfig(effectNames.get(position), path, effectNames.get(position), "effect");
                    if (effectListener != null) {
                        effectListener.onEffectChanged(beautyConfig);
                    }
                }
            });
        } else {
            // Recycled holders may still carry a listener from an earlier row, so "null" rows must
            // clear it explicitly.
            onlineEffectHolder.rootView.setOnClickListener(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflater uses the activity field, so the constructor has to receive an Activity
        // before the first holder is created.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        OnlineEffectHolder onlineEffectHolder = new OnlineEffectHolder(inflate);
        onlineEffectHolder.thumbImage = (ImageView) inflate.findViewById(R.id.effect_thumb_image);
        onlineEffectHolder.rootView = (FrameLayout) inflate.findViewById(R.id.effect_root);
        onlineEffectHolder.imagePanel = (FrameLayout) inflate.findViewById(R.id.effect_img_panel);
        onlineEffectHolder.downloadIcon = (ImageView) inflate.findViewById(R.id.download_icon);
        onlineEffectHolder.progressBar = (RotateLoading) inflate.findViewById(R.id.progress_bar);
        onlineEffectHolder.downloadProgress = (TextView) inflate.findViewById(R.id.download_progress);
        onlineEffectHolder.redPoint = inflate.findViewById(R.id.red_point);
        onlineEffectHolder.primeBadge = (ImageView) inflate.findViewById(R.id.prime_video);
        return onlineEffectHolder;
    }

    final class OnlineEffectHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public View redPoint;
        public ImageView primeBadge;

        public OnlineEffectHolder(View view) {
            super(view);
        }

    }

    public OnlineEffectAdapter(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.effectNames = list;
    }

    /**
     * effectNames must not be null here, because its size is read directly. Position 0 counts as a
     * row.
     */
    @Override
    public final int getItemCount() {
        return this.effectNames.size();
    }

    public final void setOnEffectChangeListener(OnlineEffectChangeListener onEffectChangeListener) {
        this.effectListener = onEffectChangeListener;
    }

    public final void clearSelection() {
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Highlights a row chosen from outside without calling the listener.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * selectedIndex is kept, so after the swap the highlight lands on whatever name now sits at
     * that index.
     */
    public final void setEffectNames(ArrayList<String> names) {
        this.effectNames = names;
        notifyDataSetChanged();
    }
}
