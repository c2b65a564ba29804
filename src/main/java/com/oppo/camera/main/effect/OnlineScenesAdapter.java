/*
 * Drives a RecyclerView grid of scene effects: tile 0 clears the effect, and each later tile shows
 * a remote thumbnail and either applies an effect folder already on disk or, on first tap,
 * downloads its zip through a modal dialog. Each tile's state lives in default SharedPreferences
 * under "scenes_<n>" as null, "downloading" or "downloaded". onBindViewHolder matches that state
 * to the folder on disk, the click listener sets it, and the callbacks in showDownloadDialog
 * finish it. The one dialog field is shared by binding and downloading, so a showing dialog stops
 * a bind from wiping a running download's state. Selection goes out through
 * OnEffectChangeListener, where a null config means no effect.
 */
package com.oppo.camera.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.oppo.reno5.expert.selfie.camera.rateapp.RateApp;
import com.base.common.util.StringDecoder;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.oppo.camera.main.effect.cache.EffectCacheUtil;
import com.oppo.camera.main.effect.model.EffectModel;
import com.oppo.camera.main.effect.cache.EffectPathHelper;
import com.oppo.camera.main.loading.RotateLoading;
import com.oppo.camera.main.ui.CameraActivity;
import com.oppo.camera.main.ui.MarqueeTextView;
import com.oppo.camera.main.ui.seekbar.NumberProgressBar;
import com.oppo.camera.main.util.RegionUtil;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public final class OnlineScenesAdapter extends RecyclerView.Adapter {
    /**
     * Index of the highlighted tile. -1 matches no adapter position, so nothing is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Public and replaceable: onBindViewHolder falls back to the activity instance when this is
     * null, and every preference read in the class goes through it.
     */
    public Context context;
    OnEffectChangeListener effectChangeListener;
    /**
     * Root folder for extracted effects. Effect n lives in the subfolder "scenes_<n>", and that
     * folder existing is what bind and click treat as proof of a finished download.
     */
    File effectDir;
    /**
     * Read when a download succeeds, to choose between swapping the dialog to the prime banner and
     * dismissing it. It is set to false before each request.
     */
    boolean adLoaded = false;
    /**
     * Indexed by position - 1, because tile 0 has no download. Each entry goes through
     * StringDecoder before it is requested.
     */
    ArrayList<String> downloadUrls = new ArrayList<>();
    /**
     * The latest download dialog. Bind reads isShowing on it to tell whether a download is still
     * running, and the close and success paths dismiss it.
     */
    public Dialog dialog;

    @Override
    public int getItemViewType(int position) {
        // Every tile uses the same layout, so the default single view type is kept.
        return super.getItemViewType(position);
    }

    public OnlineScenesAdapter(Context context) {
        this.context = context;
        // Resolved once, so a later change to the path EffectPathHelper returns does not affect an
        // adapter that already exists.
        this.effectDir = new File(EffectPathHelper.getEffectDir());
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        // Adds one for the clear tile at position 0, so downloadable tiles run from 1 to
        // stickerCount. For example, a stickerCount of 20 gives 21 items, positions 0 to 20.
        return RegionUtil.stickerCount + 1;
    }

    public void clearSelection() {
        // A full redraw is needed because the old highlighted tile is unknown once the field is
        // reset.
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        // Redraws every tile rather than only the old and new ones, since the previous value is
        // not kept.
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Stores the chosen list itself, so later changes to that list show up here. A size at or
     * below position - 1 leaves that tile with no dialog and no request.
     */
    public void setDownloadUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        // The region flag is read at call time, so only the list for the current region is kept.
        if (RegionUtil.isChinaRegion) {
            this.downloadUrls = cnUrls;
        } else {
            this.downloadUrls = usUrls;
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the view to the parent
        // itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, parent, false);
        // The views are looked up once here so that each bind only changes their state.
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.root = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.imgPanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        holder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        holder.progressText = (TextView) view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = (ImageView) view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates EffectViewHolder.
        final OnlineScenesAdapter.EffectViewHolder effectViewHolder = (OnlineScenesAdapter.EffectViewHolder) viewHolder;
        if (this.context == null) {
            this.context = CameraActivity.getInstance();
        }

        // Only the tile equal to selectedPosition gets the selected background. Resource 0 clears
        // the background on a recycled view that was highlighted before.
        if (i == this.selectedPosition) {
            effectViewHolder.imgPanel.setBackgroundResource(R.drawable.bg_effect_selected);
        } else {
            effectViewHolder.imgPanel.setBackgroundResource(0);
        }

        // The clear tile has a fixed local icon and hides every download overlay, because a
        // recycled holder may still show the overlays of a download tile.
        if (i == 0) {
            effectViewHolder.thumbImage.setImageResource(R.drawable.ic_sticker_blur);
            effectViewHolder.progressBar.setVisibility(View.GONE);
            effectViewHolder.progressBar.stop();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
            effectViewHolder.redPoint.setVisibility(View.GONE);
            effectViewHolder.primeVideo.setVisibility(View.GONE);
        } else {
            effectViewHolder.primeVideo.setVisibility(View.GONE);
            // The thumbnail URL is the decoded region base followed by the position and ".png", so
            // position 5 ends in "5.png". The placeholder shows while loading, the same drawable
            // replaces a failed load, and a 20 percent size copy loads first. A thrown exception
            // only leaves the tile without a new image.
            if (RegionUtil.isChinaRegion) {
                try {
                    Glide.with(this.context).load(StringDecoder.decode("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op") + i + ".png").diskCacheStrategy( DiskCacheStrategy.ALL).centerCrop().crossFade().placeholder(com.oppo.reno5.expert.selfie.camera.R.drawable.ic_smile).error(com.oppo.reno5.expert.selfie.camera.R.drawable.ic_smile).thumbnail(0.2f).into(effectViewHolder.thumbImage);
                } catch (Exception e) {
                }
            } else {
                try {
                    Glide.with(this.context).load(StringDecoder.decode("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1VMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X") + i + ".png").diskCacheStrategy((DiskCacheStrategy.ALL)).centerCrop().crossFade().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(effectViewHolder.thumbImage);
                } catch (Exception e2) {
                }
            }

            // The folder on disk decides the stored state on every bind. The value is set to
            // "downloaded" when the folder exists and reset to null otherwise, unless the download
            // dialog is showing, as its download is still running. This happens before the read
            // below.
            File file = new File(this.effectDir + File.separator + "scenes_" + i);
            if (file.exists() && file.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + String.valueOf(i), "downloaded").apply();
            } else if (this.dialog == null || !this.dialog.isShowing()) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + String.valueOf(i), null).apply();
            }

            // Read after the reconcile above, so "downloaded" here means the folder is present,
            // and "downloading" survives only while the dialog is showing.
            String preValue = PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_" + String.valueOf(i), null);
            // A download in progress shows the spinner in place of the download icon.
            if (preValue != null && preValue.equals("downloading")) {
                effectViewHolder.progressBar.setVisibility(View.VISIBLE);
                effectViewHolder.progressBar.start();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
                effectViewHolder.redPoint.setVisibility(View.GONE);
            } else if (preValue == null || !preValue.equals("downloaded")) {
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stop();
                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                // Only positions above 12 read their "scenes_red_point_<n>" flag, which the click
                // path sets to "clear". Both outcomes hide the dot here.
                if (i > 12) {
                    String redPoint = PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_red_point_" + String.valueOf(i), "");
                    if (redPoint.equals("clear")) {
                        effectViewHolder.redPoint.setVisibility(View.GONE);
                    } else {
                        effectViewHolder.redPoint.setVisibility(View.GONE);
                    }
                }
            } else {
                // A downloaded tile shows just its thumbnail, with no overlay.
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stop();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
                effectViewHolder.redPoint.setVisibility(View.GONE);
            }
        }

        // The listener captures i from this bind. A new listener replaces it on each rebind, so it
        // always acts on the tile's current position.
        effectViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate prompt gate, which runs before any tile action. On the very first tap the
                // prompt shows, a flag and a timestamp are stored, and the tap is used up. After
                // that, every fifth tap shows the prompt again only if more than 600 seconds have
                // passed since the last time. For example, a fifth tap 400 seconds later resets
                // the count to 0 and the tap goes on to the tile action.
                if (PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).getBoolean("prime_is_need_to_show_rate_dialog", true))
                {
                    if (PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                        // RateApp.clickCount is a static counter, so taps on any tile, in any
                        // adapter instance, count toward the five.
                        RateApp.clickCount = RateApp.clickCount + 1;
                        if (RateApp.clickCount == 5) {
                            // The elapsed milliseconds are divided by 1000 so that they can be
                            // compared with 600 seconds. A missing timestamp defaults to 0, which
                            // always passes.
                            if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > ((long) 600)) {
                                RateApp.clickCount = 0;
                                RateApp.showRateDialog(OnlineScenesAdapter.this.context);
                                PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                return;
                            }
                            RateApp.clickCount = 0;
                        }
                    } else {
                        RateApp.showRateDialog(OnlineScenesAdapter.this.context);
                        PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                        return;
                    }
                }

                // The clear tile selects it, sends a null config so that no effect is applied,
                // resets the prime-photo flag and asks the photo button to refresh its state.
                if (i == 0) {
                    OnlineScenesAdapter.this.selectedPosition = i;
                    if (OnlineScenesAdapter.this.effectChangeListener != null) {
                        OnlineScenesAdapter.this.effectChangeListener.onEffectChanged(null);
                    }

                    OnlineScenesAdapter.this.notifyDataSetChanged();
                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putBoolean("take_sticker_photo_to_prime", false).apply();
                    LocalBroadcastManager.getInstance(OnlineScenesAdapter.this.context).sendBroadcast(new Intent("update_takephoto_btn_state"));
                    return;
                }

                // The state and folder are read again at tap time, since either can change after
                // the last bind.
                String state = PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).getString("scenes_" + String.valueOf(i), null);
                File fromFile = new File(OnlineScenesAdapter.this.effectDir + File.separator + "scenes_" + i);
                // Not downloaded. With a network, only a null state starts a download, so tapping
                // a tile that is already "downloading" does nothing. Without a network, a toast is
                // shown.
                if (state == null || !state.equals("downloaded")) {
                    if (RegionUtil.isNetworkAvailable(OnlineScenesAdapter.this.context)) {
                        if (state == null) {
                            effectViewHolder.progressBar.setVisibility(View.VISIBLE);
                            effectViewHolder.progressBar.start();
                            effectViewHolder.downloadIcon.setVisibility(View.GONE);
                            effectViewHolder.redPoint.setVisibility(View.GONE);
                            // Set before the dialog opens, so that any redraw while the dialog
                            // shows keeps the spinner and the bind reconcile leaves the state
                            // alone.
                            PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putString("scenes_" + String.valueOf(i), "downloading").apply();
                            OnlineScenesAdapter.this.showDownloadDialog(i, effectViewHolder);
                            // The first download tap on a tile above 12 marks its red point as
                            // cleared for good.
                            if (i > 12) {
                                PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putString("scenes_red_point_" + String.valueOf(i), "clear").apply();
                                return;
                            }
                        }
                        return;
                    }
                    try {
                        ToastUtil.makeText(OnlineScenesAdapter.this.context, "No network").show();
                    } catch (Exception e) {
                    }
                } else if (fromFile.exists() && fromFile.isDirectory()) {
                    OnlineScenesAdapter.this.selectedPosition = i;
                    EffectModel.BeautyConfig bc = new EffectModel.BeautyConfig("scenes_" + i, fromFile.getPath(), "scenes_" + i, "effect");
                    if (OnlineScenesAdapter.this.effectChangeListener != null) {
                        OnlineScenesAdapter.this.effectChangeListener.onEffectChanged(bc);
                    }
                    OnlineScenesAdapter.this.notifyDataSetChanged();
                } else {
                    // The preference says "downloaded" but the folder is gone. Resetting the state
                    // to null lets the next tap download the effect again.
                    OnlineScenesAdapter.this.clearSelection();
                    PreferenceManager.getDefaultSharedPreferences(OnlineScenesAdapter.this.context).edit().putString("scenes_" + String.valueOf(i), null).apply();
                }
            }
        });
    }

    /**
     * Receives the chosen effect. A null config comes only from the clear tile.
     */
    public interface OnEffectChangeListener {
        void onEffectChanged(EffectModel.BeautyConfig config);
    }

    /**
     * Holds the views looked up once in onCreateViewHolder. The download callbacks keep a
     * reference to the holder they started from.
     */
    final class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout root;
        public FrameLayout imgPanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public View redPoint;
        public ImageView primeVideo;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Shows the download dialog and starts downloading the zip for the given effect position.
    private void showDownloadDialog(final int position, final EffectViewHolder holder) {
        // URL index for this tile, which is one less because of the clear tile. For example,
        // position 3 reads downloadUrls.get(2).
        final int subPos = position - 1;
        // Start time of the download, used later for the duration analytics.
        final long downloadStartTime = System.currentTimeMillis();
        View dialogView = View.inflate(this.context, R.layout.dialog_download, null);
        ImageView closeAd = (ImageView) dialogView.findViewById(R.id.close_ad);
        ImageView logo = (ImageView) dialogView.findViewById(R.id.logo);
        FrameLayout fl_close = (FrameLayout) dialogView.findViewById(R.id.close);
        final MarqueeTextView contentView = (MarqueeTextView) dialogView.findViewById(R.id.content);
        final NumberProgressBar numberBar = (NumberProgressBar) dialogView.findViewById(R.id.number_bar);
        dialogView.findViewById(R.id.ad_layout);
        FrameLayout adLayout = (FrameLayout) dialogView.findViewById(R.id.frame_ad_layout);
        View divider = dialogView.findViewById(R.id.divider);
        final FrameLayout primeView = (FrameLayout) dialogView.findViewById(R.id.prime_banner);
        final RelativeLayout content_layout = (RelativeLayout) dialogView.findViewById(R.id.download_layout);

        // The dialog logo uses the same URL pattern as the tile thumbnail, so the cached image is
        // reused.
        if (RegionUtil.isChinaRegion) {
            try {
                Glide.with(context).load(StringDecoder.decode("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op") + position +  ".png").diskCacheStrategy( DiskCacheStrategy.ALL).centerCrop().crossFade().thumbnail(0.2f).into(logo);
            } catch (Exception e) {
            }
        } else {
            try {
                Glide.with(context).load(StringDecoder.decode("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1VMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X") + position + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().thumbnail(0.2f).into(logo);
            } catch (Exception e2) {
            }
        }

        // A URL must exist for subPos. With 10 URLs, position 11 gives subPos 10, which fails the
        // test and takes the else branch.
        if (this.downloadUrls.size() > 0 && this.downloadUrls.size() > subPos) {
            // The ad views stay hidden and only the plain close button is offered while
            // downloading.
            closeAd.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            fl_close.setVisibility(View.VISIBLE);
            this.adLoaded = false;
            // A new dialog replaces the field each time, so bind and the listeners below always
            // see the latest download. The request below is tagged with subPos so that a close
            // button or onError can cancel it, and it writes scenes_<position>.zip under the app's
            // files folder in "camera".
            this.dialog = new Dialog(this.context);
            this.dialog.setContentView(dialogView);
            this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform's title divider by name and makes it transparent when the
            // dialog has one. Otherwise the lookup returns null and nothing changes.
            int dividerId = this.context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider1 = this.dialog.findViewById(dividerId);
            if (divider1 != null) {
                divider1.setBackgroundColor(Color.TRANSPARENT);
            }
            ((GetRequest) OkGo.get(StringDecoder.decode(this.downloadUrls.get(subPos))).tag(Integer.valueOf(subPos))).execute(new FileCallback(this.context.getFilesDir().getAbsolutePath() + File.separator + "camera", "scenes_" + position + ".zip") {

                // On a successful response, the zip path is given to EffectCacheUtil.extract, the
                // state becomes "downloaded", the zip is deleted, and the tile is selected with a
                // config that points at effectDir/scenes_<position>. That is the same folder bind
                // checks, so the tile stays downloaded on the next redraw.
                @Override
                public void onSuccess(final Response<File> response ) {
                    if ( response.isSuccessful()) {
                        if ( OnlineScenesAdapter.this.adLoaded) {
                            primeView.setVisibility(View.VISIBLE);
                            content_layout.setVisibility(View.GONE);
                        } else {
                            OnlineScenesAdapter.this.dialog.dismiss();
                        }
                        holder.progressBar.setVisibility(View.GONE);
                        holder.progressBar.stop();

                        String configPath = response.body().getAbsolutePath();
                        EffectCacheUtil.extract(configPath);
                        PreferenceManager.getDefaultSharedPreferences( OnlineScenesAdapter.this.context).edit().putString("scenes_" + position, "downloaded").apply();

                        File downloaded = response.body();
                        if (downloaded != null && downloaded.exists()) {
                            downloaded.delete();
                        }

                        // Cleared after a success. onError and a slow finish in downloadProgress
                        // set it back to true.
                        RegionUtil.needRefresh = false;
                        File fromFile = new File(OnlineScenesAdapter.this.effectDir + File.separator + "scenes_" + position);
                        OnlineScenesAdapter.this.selectedPosition = position;
                        EffectModel.BeautyConfig bc = new EffectModel.BeautyConfig("scenes_" + position, fromFile.getPath(), "scenes_" + position, "effect");
                        if ( OnlineScenesAdapter.this.effectChangeListener != null) {
                            OnlineScenesAdapter.this.effectChangeListener.onEffectChanged(bc);
                        }
                        OnlineScenesAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError( Response<File> response) {
                    super.onError(response);
                    primeView.setVisibility(View.GONE);
                    content_layout.setVisibility(View.VISIBLE);
                    contentView.setText("The server is busy, please try later");
                    OkGo.getInstance().cancelTag(Integer.valueOf(subPos));
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressBar.stop();
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.redPoint.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences( OnlineScenesAdapter.this.context).edit().putString("scenes_" + position, null).apply();
                    File resp = response.body();
                    if (resp != null && resp.exists()) {
                        resp.delete();
                    }
                    // The failure is logged under the China or the US server event, depending on
                    // whether the stored URL, still encoded, contains the same leading text as the
                    // China base string.
                    if (RegionUtil.isChinaRegion && OnlineScenesAdapter.this.downloadUrls.get(subPos).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                        MobclickAgent.onEvent(OnlineScenesAdapter.this.context, "download_from_cn_server_timeout_para", RegionUtil.eventLabel);
                    } else {
                        MobclickAgent.onEvent(OnlineScenesAdapter.this.context, "download_from_us_server_timeout_para", RegionUtil.eventLabel);
                    }
                    // The list is reloaded from RegionUtil so that the next attempt reads
                    // RegionUtil's current lists.
                    if (RegionUtil.isChinaRegion) {
                        OnlineScenesAdapter.this.downloadUrls = RegionUtil.cnDownloadUrls;
                    } else {
                        OnlineScenesAdapter.this.downloadUrls = RegionUtil.usDownloadUrls;
                    }
                    RegionUtil.needRefresh = true;
                    OnlineScenesAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void downloadProgress( Progress progress) {
                    super.downloadProgress(progress);
                    float rate = ((float) progress.currentSize) / ((float) progress.totalSize);
                    int progressValue = Math.round(100.0f * rate);
                    numberBar.setProgress(progressValue);
                    // At the last byte, the text changes and the duration is logged in whole
                    // seconds.
                    if (progress.currentSize == progress.totalSize) {
                        contentView.setText(OnlineScenesAdapter.this.context.getResources().getString(R.string.downloaded));
                        long now = System.currentTimeMillis();
                        // For example, 45000 ms gives 45 seconds, which is logged as "31", the
                        // bucket for anything over 30. It also logs a timeout event and reloads
                        // the URLs as onError does.
                        long timeToDownload = (now - downloadStartTime) / 1000;
                        if (timeToDownload <= 30) {
                            MobclickAgent.onEvent(OnlineScenesAdapter.this.context, "download_time_live_sticker_para", String.valueOf(timeToDownload));
                        } else {
                            MobclickAgent.onEvent(OnlineScenesAdapter.this.context, "download_time_live_sticker_para", "31");
                            if (RegionUtil.isChinaRegion && OnlineScenesAdapter.this.downloadUrls.get(subPos).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                MobclickAgent.onEvent(OnlineScenesAdapter.this.context, "download_from_cn_server_timeout_para", RegionUtil.eventLabel);
                            } else {
                                MobclickAgent.onEvent(OnlineScenesAdapter.this.context, "download_from_us_server_timeout_para", RegionUtil.eventLabel);
                            }
                            if (RegionUtil.isChinaRegion) {
                                OnlineScenesAdapter.this.downloadUrls = RegionUtil.cnDownloadUrls;
                            } else {
                                OnlineScenesAdapter.this.downloadUrls = RegionUtil.usDownloadUrls;
                            }
                            RegionUtil.needRefresh = true;
                        }
                    }
                }
            });
        } else {
            // No URL for this tile: no dialog and no request, so the tile goes back to its
            // download icon, as after a failed download.
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + position, null).apply();
            this.notifyDataSetChanged();
            ToastUtil.makeText(this.context, "The server is busy, please try later").show();
            return;
        }

        // closeAd is hidden above in the only branch that reaches here, so in this flow fl_close
        // is the visible close control.
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineScenesAdapter.this.dialog.dismiss();
                OkGo.getInstance().cancelTag(Integer.valueOf(subPos));
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);

                holder.redPoint.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences( OnlineScenesAdapter.this.context).edit().putString("scenes_" + position, null).apply();
                OnlineScenesAdapter.this.notifyDataSetChanged();
                if ( OnlineScenesAdapter.this.adLoaded) {
                    MobclickAgent.onEvent( OnlineScenesAdapter.this.context, "close_native_ad");
                }
            }
        });



        // Closing cancels the request by its tag and returns the tile and its state to "not
        // downloaded". A later onSuccess or onError cannot arrive for a cancelled request.
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineScenesAdapter.this.dialog.dismiss();
                OkGo.getInstance().cancelTag(Integer.valueOf(subPos));
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);

                holder.redPoint.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences( OnlineScenesAdapter.this.context).edit().putString("scenes_" + position, null).apply();
                OnlineScenesAdapter.this.notifyDataSetChanged();
                if ( OnlineScenesAdapter.this.adLoaded) {
                    MobclickAgent.onEvent( OnlineScenesAdapter.this.context, "close_native_ad");
                }
                // Pairs with the stop_sleep_timer broadcast sent when the dialog opens.
                LocalBroadcastManager.getInstance(OnlineScenesAdapter.this.context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });

        // The banner becomes visible only after a successful download while adLoaded is true. It
        // closes the dialog and asks for the prime view.
        primeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineScenesAdapter.this.dialog.dismiss();
                LocalBroadcastManager.getInstance(OnlineScenesAdapter.this.context).sendBroadcast(new Intent("show_prime_view"));
            }
        });
        try {
            // The window attributes are changed after show(), so they apply to the window the
            // dialog is using.
            this.dialog.show();
            WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
            // The width is 330 dp in pixels.
            lp.width = SizeUtils.dp2px(330.0f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            // Back presses and outside taps cannot dismiss the dialog. It closes only through its
            // buttons or a successful download, which keeps the cancel and reset steps in fl_close
            // from being skipped.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.getWindow().setAttributes(lp);
        } catch (Exception e3) {
        }

        // Sent whenever the dialog was built.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("stop_sleep_timer"));
    }
}
