/*
 * Shows a list of BeautyParams as thumbnails read from app assets, highlights the selected row,
 * and on a click either reports the chosen effect to the listener or shows a rate dialog instead.
 * The choice depends on default SharedPreferences flags and on the static RateApp.clickCount.
 * Every selection change calls notifyDataSetChanged, so all rows rebind and the highlight follows
 * selectedIndex.
 */
package com.oppo.camera.main.effect;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oppo.reno5.expert.selfie.camera.R;

import com.oppo.reno5.expert.selfie.camera.rateapp.RateApp;
import com.oppo.camera.main.effect.model.EffectModel;
import com.oppo.camera.main.util.BitmapUtil;

import java.util.List;

public final class EffectAdapter extends RecyclerView.Adapter {
    Context context;
    EffectChangeListener effectListener;
    List<EffectModel.BeautyParams> effects;
    /**
     * A value of -1 means no row is highlighted. It is set by a click and reset by clearSelection.
     */
    public int selectedIndex = -1;

    public interface EffectChangeListener {
        void onEffectChanged(EffectModel.BeautyParams beautyParams);
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        EffectHolder effectHolder = (EffectHolder) v;
        EffectModel.BeautyParams beautyParams = effects.get(position);
        // The asset path is built from the effect name, so a name "x" is read from
        // "effects/thumbs/x.png".
        effectHolder.thumbImage.setImageBitmap(BitmapUtil.loadFromAssets(context, "effects/thumbs/" + beautyParams.name + ".png"));
        if (position == this.selectedIndex) {
            effectHolder.imagePanel.setBackgroundResource(R.drawable.bg_effect_selected);
        } else {
            effectHolder.imagePanel.setBackgroundResource(0);
        }
        // A new listener is attached on every bind, and it captures the position at bind time.
        effectHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If the remove-ad or prime-month flag is true, or the rate-dialog flag is false
                // (its default is true), the click selects at once and skips every rate-dialog
                // step.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false) || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    if (effectListener != null) {
                        effectListener.onEffectChanged(effects.get(position));
                        return;
                    }
                    return;
                }
                // The first gated click only shows the rate dialog and stores the flag and the
                // current time. It does not change the selection.
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    RateApp.showRateDialog(context);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                    return;
                }
                // The counter lives in RateApp, so clicks from every adapter sharing it
                // add to the same count.
                int count = RateApp.clickCount + 1;
                RateApp.clickCount = count;
                // The check runs only when the count reaches exactly 5. If more than 600 seconds
                // have passed since the last dialog (say 700), the dialog shows again, the time is
                // stored and the click selects nothing. If fewer have passed (say 300), the
                // counter is reset and the click selects as usual.
                if (count == 5) {
                    if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > 600) {
                        RateApp.clickCount = 0;
                        RateApp.showRateDialog(context);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    }
                    RateApp.clickCount = 0;
                }
                // Gated clicks one to four after the first dialog, and a fifth click that comes
                // too soon, reach this point and select normally.
                selectedIndex = position;
                notifyDataSetChanged();
                if (effectListener != null) {
                    effectListener.onEffectChanged(effects.get(position));
                }
            }
        });
    }

    public EffectAdapter(Context context, List<EffectModel.BeautyParams> list) {
        this.effects = list;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list is shown as an empty list.
        if (this.effects == null) {
            return 0;
        }
        return this.effects.size();
    }

    public final void setOnEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.effectListener = effectChangeListener;
    }

    /**
     * Removes the highlight without calling the listener.
     */
    public final void clearSelection() {
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is not attached here; RecyclerView attaches it. The holder keeps the three
        // views that bind uses.
        View inflate = LayoutInflater.from(this.context).inflate(com.oppo.reno5.expert.selfie.camera.R.layout.effect_item_layout, viewGroup, false);
        EffectHolder effectHolder = new EffectHolder(inflate);
        effectHolder.thumbImage = (ImageView) inflate.findViewById(com.oppo.reno5.expert.selfie.camera.R.id.effect_thumb_image);
        effectHolder.rootView = (FrameLayout) inflate.findViewById(com.oppo.reno5.expert.selfie.camera.R.id.effect_root);
        effectHolder.imagePanel = (FrameLayout) inflate.findViewById(com.oppo.reno5.expert.selfie.camera.R.id.effect_img_panel);
        return effectHolder;
    }

    final class EffectHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        FrameLayout rootView;
        FrameLayout imagePanel;

        public EffectHolder(View view) {
            super(view);
        }
    }

}
