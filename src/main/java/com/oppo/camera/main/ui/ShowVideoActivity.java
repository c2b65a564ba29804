/*
 * Shows a just-recorded video in a looping preview and lets the user keep it, discard it, share it
 * or turn it into a GIF. The video path arrives as an intent extra and feeds every action: the
 * ExoPlayer media source, the MediaStore insert on save, the share intents, the delete on exit and
 * the GifConvertTask that writes a GIF into a DCIM folder. Two flags tie the actions together:
 * converting blocks save, share, cancel and back while a GIF is being written, and saved decides
 * whether leaving the screen deletes the video or keeps it. A background thread fills the shared
 * share-app list and the per-app flags that the share buttons read. Playback is started or rebuilt
 * through 200 ms delayed posts from surfaceCreated, onResume, onRestart and onPlayerError.
 */
package com.oppo.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.ShareAppInfo;
import com.base.common.util.media.MediaScanNotifier;
import com.base.common.util.ShareAppRegistry;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.oppo.camera.main.gif.GifFrameConfig;
import com.oppo.camera.main.gif.GifWriter;
import com.oppo.camera.main.loading.RotateLoading;
import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.camera.main.util.ToolbarHelper;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own SurfaceHolder callback, so the player gets a surface only once the SurfaceView
 * has created one. It also acts as its own player listener, so it can loop the video at the end
 * and rebuild the player after a playback error.
 */
public class ShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {

    /**
     * Replaced by a new instance in onRestart and onPlayerError, and set to null by releasePlayer.
     * Every delayed runnable that touches it checks for null first, because it may run after the
     * player has been released.
     */
    private SimpleExoPlayer player;
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    private LinearLayout rootView;

    private LinearLayout toolLayout;
    private FrameLayout cancelLayout;
    FrameLayout saveLayout;
    private FrameLayout shareLayout;
    FrameLayout gifLayout;
    ImageView saveButton;
    /**
     * Hidden while a conversion runs. After a successful conversion it shows the "done" drawable;
     * after a failed one it shows the plain GIF icon again.
     */
    private ImageView gifButton; // 已转化GIF动图
    RotateLoading progressBar;
    private RotateLoading gifProgressBar;
    /**
     * Holds the most recently started conversion, so that onDestroy can cancel it.
     */
    GifConvertTask gifTask;

    /**
     * Shown by deleteAndFinish while the video and its MediaStore row are removed in the
     * background, and dismissed just before the activity finishes.
     */
    private ProgressDialog exitDialog;

    /**
     * Absolute path of the recorded video, read from the "saved_media_file" extra. It is used for
     * playback, the first-frame size probe, the MediaStore insert, sharing, deletion and GIF frame
     * extraction.
     */
    String mediaPath;
    /**
     * Output path of the GIF. It is computed once in onCreate, and its existence on disk decides
     * whether the share paths offer a choice between video and GIF.
     */
    String gifPath;
    private Uri mediaUri;
    /**
     * Width and height come from the first decoded frame and stay 0 if no frame could be read.
     * videoDuration comes from the "video_time" extra, defaults to 0, and is used as the GIF end
     * time in seconds.
     */
    private int videoWidth, videoHeight, videoDuration;
    /**
     * converting is true from the GIF button click until the task's onPostExecute. saved becomes
     * true on the first save click and is never reset, so later save, cancel or back presses just
     * finish without deleting.
     */
    boolean converting, saved;

    LinearLayout snackbar;
    private LinearLayout facebookButton, instagramButton, twitterButton, whatsappButton, linkedinButton,
            moreButton, downButton;
    /**
     * Written by the share-app query thread in onCreate and read by the share button listeners.
     * They stay false until that query finishes, so an early tap shows the "not installed" toast.
     */
    boolean installedFacebook, installedInstagram, installedTwitter, installedWhatsapp, installedLinkedin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup is wrapped so that any failure finishes the activity instead of leaving
        // a half-built screen. One such failure is a missing "saved_media_file" extra, which makes
        // new File(null) throw.
        try {
            super.onCreate(savedInstanceState);
            MobclickAgent.onEvent(this, "enter_videopriview");
            setContentView(R.layout.activity_show_video);

            // 退出页面框
            exitDialog = new ProgressDialog(this);
            // The back key can cancel the dialog, but a touch outside it cannot.
            exitDialog.setMessage("Exiting...");
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);

            // 要显示的视频
            mediaPath = getIntent().getStringExtra("saved_media_file");
            // 转化后的GIF图
            String gifName = new File(mediaPath).getName().replace("mp4", "gif");
            StringBuilder stringBuilder = new StringBuilder();
            String SAVE_PATH;
            // The GIF goes either to DCIM/Camera or to a separate DCIM subfolder, depending on the
            // shared registry's setting.
            if (ShareAppRegistry.useCameraFolder()) {
                SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Oppo Camera";
            }
            File saveDir = new File(SAVE_PATH);
            // Creates the folder up front so that GifWriter's output path has an existing parent
            // directory by the time a conversion finishes.
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // gifName replaces every "mp4" in the video's file name, not just the extension. For
            // example, "VID_mp4clip.mp4" becomes "VID_gifclip.gif", joined to the chosen folder
            // with File.separator.
            gifPath = stringBuilder.append(SAVE_PATH).append(File.separator).append(gifName).toString();
            // 视频时长
            videoDuration = getIntent().getIntExtra("video_time", 0);
            // The plain file path is parsed into a Uri. It is reused when the player is built here
            // and whenever it is rebuilt in onRestart and onPlayerError.
            mediaUri = Uri.parse(mediaPath);

            videoFrame = (FrameLayout) findViewById(R.id.video_frame);
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            rootView = (LinearLayout) findViewById(R.id.root_view);
            // 操作栏
            toolLayout = (LinearLayout) findViewById(R.id.rl_frag_decorate_tool);
            ToolbarHelper.adjustLayout(toolLayout, this);
            cancelLayout = (FrameLayout) findViewById(R.id.cancel_layout);
            saveLayout = (FrameLayout) findViewById(R.id.save_layout);
            shareLayout = (FrameLayout) findViewById(R.id.share_layout);
            gifLayout = (FrameLayout) findViewById(R.id.gif_layout);
            saveButton = (ImageView) findViewById(R.id.btn_frag_save_video);
            gifButton = (ImageView) findViewById(R.id.btn_gif_video);
            progressBar = (RotateLoading) findViewById(R.id.progress_bar);
            gifProgressBar = (RotateLoading) findViewById(R.id.gif_progress_bar);
            // The save and GIF areas take the clicks. Their child icons and spinners only change
            // look.
            saveLayout.setClickable(true);
            gifLayout.setClickable(true);

            // 分享栏
            snackbar = (LinearLayout) findViewById(R.id.my_snackbar);
            instagramButton = (LinearLayout) findViewById(R.id.share_instagram);
            twitterButton = (LinearLayout) findViewById(R.id.share_twitter);
            whatsappButton = (LinearLayout) findViewById(R.id.share_whatsapp);
            facebookButton = (LinearLayout) findViewById(R.id.share_facebook);
            linkedinButton = (LinearLayout) findViewById(R.id.share_linkedin);
            moreButton = (LinearLayout) findViewById(R.id.share_more);
            downButton = (LinearLayout) findViewById(R.id.down_btn);

            // Starts the share bar hidden. It is made invisible, given a 20 ms slide by its own
            // height, and set to GONE when that animation ends. Only the share area's listener
            // makes it visible again.
            snackbar.setVisibility(View.INVISIBLE);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{0.0f, snackbar.getHeight()});
            animator.setDuration(20);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    snackbar.setVisibility(View.GONE);
                }
            });

            // Looks up the installed share targets off the main thread, since querying packages
            // can be slow. Any exception or OutOfMemoryError is swallowed, and the install flags
            // then keep their false defaults.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Empties the old static list before it is replaced, so stale entries from
                        // a previous screen do not linger while the new query runs.
                        if (ShareAppRegistry.shareApps != null && ShareAppRegistry.shareApps.size() > 0) {
                            ShareAppRegistry.shareApps.clear();
                        }
                        // Uses the same class-level lock as deleteFiles, so this query and a video
                        // deletion on another thread never run at the same time.
                        synchronized (ShowVideoActivity.class) {
                            ShareAppRegistry.shareApps = ShareAppRegistry.queryShareApps(getApplicationContext());
                            if (ShareAppRegistry.shareApps.size() > 0) {
                                for (ShareAppInfo appBean : ShareAppRegistry.shareApps) {
                                    // Matching uses contains on the package name, so any package
                                    // whose name includes the target string sets the flag.
                                    if (appBean.packageName.contains("com.facebook.katana")) {
                                        installedFacebook = true;
                                    }
                                    if (appBean.packageName.contains("com.instagram.android")) {
                                        installedInstagram = true;
                                    }
                                    if (appBean.packageName.contains("com.twitter.android")) {
                                        installedTwitter = true;
                                    }
                                    if (appBean.packageName.contains("com.whatsapp")) {
                                        installedWhatsapp = true;
                                    }
                                    if (appBean.packageName.contains("com.linkedin.android")) {
                                        installedLinkedin = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception mE) {
                    } catch (OutOfMemoryError mEr) {
                    }
                }
            }).start();

            // Each of the five app buttons follows the same pattern: log an analytics event
            // carrying the app's label, then call shareToPackage with that app's package if its
            // flag was set, or show a toast otherwise.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "facebook");
                    if (installedFacebook) {
                        shareToPackage("com.facebook.katana");
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,"You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "instagram");
                    if (installedInstagram) {
                        shareToPackage("com.instagram.android");
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,"You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "twitter");
                    if (installedTwitter) {
                        shareToPackage("com.twitter.android");
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,"You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "whatsapp");
                    if (installedWhatsapp) {
                        shareToPackage("com.whatsapp");
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,"You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            linkedinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "linkedin");
                    if (installedLinkedin) {
                        shareToPackage("com.linkedin.android");
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,"You have not installed this app").show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // The "more" button does not restrict the target package. If a GIF has already been
            // written, it opens a dialog to pick video or GIF; otherwise it sends the video
            // straight to the system chooser.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_click_share");
                        if (new File(gifPath).exists()) {
                            final View itemView = View.inflate(ShowVideoActivity.this, R.layout.dialog_video_share, null);
                            final TextView shareVideo = (TextView) itemView.findViewById(R.id.share_video);
                            final TextView shareGif = (TextView) itemView.findViewById(R.id.share_gif);
                            final TextView shareCancel = (TextView) itemView.findViewById(R.id.share_cancel);
                            final Dialog dialog = new Dialog(ShowVideoActivity.this);
                            dialog.setContentView(itemView);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            // Looks up the platform's title divider by its resource name and, if
                            // the dialog window has one, makes it transparent so no line shows
                            // above the custom layout.
                            View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                            if (dividerView != null) {
                                dividerView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            shareVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    File file = new File(mediaPath);
                                    if (file.exists() && file.isFile()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            shareIntent.setType("video/*");
                                            Uri contentUri = getVideoUri(file);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                        } else {
                                            shareIntent.setType("video/*");
                                            Uri uri = Uri.fromFile(file);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        }
                                        // FLAG_ACTIVITY_NEW_TASK is set on the inner intent. The
                                        // chooser wraps it and uses the same string resource for
                                        // both its title and the subject.
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ShowVideoActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
                                    } else {
                                        try {
                                            ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.error)).show();
                                        } catch (Exception e) {

                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });

                            shareGif.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    File file = new File(gifPath);
                                    if (file.exists() && file.isFile()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            shareIntent.setType("image/*");
                                            Uri contentUri = getImageUri(file);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                        } else {
                                            shareIntent.setType("image/*");
                                            Uri uri = Uri.fromFile(file);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        }
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ShowVideoActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
                                    } else {
                                        try {
                                            ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.error)).show();
                                        } catch (Exception e) {
                                            
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                            shareCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // The window size is set after show(): 330 dp wide, height wrapping
                            // the content, centred vertically. Any failure while showing is
                            // ignored, and the dialog is then simply not shown.
                            try {
                                dialog.show();
                                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                params.width = Math.round(SizeUtils.dp2px(330.0F));
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.gravity = Gravity.CENTER_VERTICAL;
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setAttributes(params);
                            } catch (Exception e) {
                            }

                        } else {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(mediaPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.setType("video/*");
                                    Uri contentUri = getVideoUri(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                } else {
                                    shareIntent.setType("video/*");
                                    Uri uri = Uri.fromFile(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            } else {
                                // If the video file is gone or is not a regular file, this path
                                // shows an error toast and returns without opening a chooser.
                                ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.error)).show();
                                return;
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ShowVideoActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Slides the share bar down by its own height over 350 ms, then sets it to GONE so it
            // stops taking touches. Tapping the root view or pressing back does the same.
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{0.0f, snackbar.getHeight()});
                    animator.setDuration(350);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // The first frame is decoded only to learn the video's aspect ratio. The retriever is
            // released right away.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            retriever.release();
            if (bitmap != null) {
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                // The frame is fixed at 260 dp wide, with a height that keeps the aspect ratio.
                // For example, a 1080×1920 frame at density 3 gives 1920/1080 × 780 px = 1386.67,
                // rounded to 1387 px. If no frame was decoded, the layout's own size is kept.
                int videoFrameHeight = Math.round((float) videoHeight * 1.0f / ((float) videoWidth * 1.0f) * (float) SizeUtils.dp2px(260.0F));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
                params.height = videoFrameHeight;
                params.width = SizeUtils.dp2px(260.0F);
                videoFrame.setLayoutParams(params);
            }

            // Registers the surfaceCreated callback below, which is where the player gets its
            // surface and starts playing.
            surfaceView.getHolder().addCallback(this);

            // Create the player
            player = ExoPlayerFactory.newSimpleInstance(this);
            // Produces DataSource instances through which media data is loaded.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            // This is the MediaSource representing the media to be played.
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            // Prepare the player with the source.
            player.prepare(videoSource);

            // Playback end and errors reach onPlayerStateChanged and onPlayerError through this
            // listener. The rebuild paths register it again on every new player.
            player.addListener(this);

            // A tap anywhere on the root layout closes the share bar if it is open. If the bar is
            // hidden, the tap does nothing.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{0.0f, snackbar.getHeight()});
                        animator.setDuration(350);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                snackbar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });

            // 取消保存，返回相机
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a GIF is being written, cancel only shows a tip. Otherwise an unsaved
                    // video is deleted before leaving, and a saved one is kept and the activity
                    // just finishes.
                    if (!converting) {
                        if (!saved) {
                            // 删除视频，返回相机
                            deleteAndFinish();
                        } else { // 已保存，返回相机
                            finish();
                            overridePendingTransition(0, R.anim.activity_out);
                        }
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // 分享
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the share bar by sliding it up from its own height to 0 over 350 ms.
                    // It is made visible first so that the slide can be seen.
                    if (!converting) {
                        MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_click_share");
                        snackbar.setVisibility(View.VISIBLE);
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{snackbar.getHeight(), 0.0f});
                        animator.setDuration(350);
                        animator.start();
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // GIF + 转化
            gifLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Conversion can be started only once at a time: the GIF area is disabled
                    // right away and is re-enabled only if conversion fails. The converting flag
                    // blocks save, share, cancel and back until onPostExecute clears it.
                    gifTask = new GifConvertTask();
                    gifTask.execute();
                    gifLayout.setEnabled(false);
                    converting = true;
                    MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_turn_gif");
                }
            });

            // 保存
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A first save click registers the video with MediaStore and shows a short
                    // spinner. Once saved is true, the next click just finishes the activity.
                    if (!converting) {
                        if (saved) {
                            finish();
                            overridePendingTransition(0, R.anim.activity_out);
                        } else {
                            saveLayout.setEnabled(false);
                            MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_click_save");
                            saved = true;
                            saveButton.setVisibility(View.GONE);
                            Context context = getApplicationContext();
                            final String filePath = mediaPath;
                            try {
                                // The MIME type is built from the file extension. For example,
                                // "clip.mp4" gives "video/mp4", and an empty extension falls back
                                // to "video/mp4". Failures are ignored, and the saved state and
                                // spinner still go ahead.
                                if (!TextUtils.isEmpty(filePath) && context != null) {
                                    ContentValues values = new ContentValues(2);
                                    String mimeType = MediaFileHelper.getExtension(filePath);
                                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + (TextUtils.isEmpty(mimeType) ? "mp4" : mimeType));
                                    values.put(MediaStore.Video.Media.DATA, filePath);
                                    context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                    new MediaScanNotifier(context, filePath);
                                }
                            } catch (Exception e1) {
                            }
                            // The spinner runs for a fixed 300 ms. The delayed message 0 then
                            // restores the button with the "done" drawable and re-enables the save
                            // area.
                            progressBar.start();
                            saveDoneHandler.sendEmptyMessageDelayed(0, 300);
                        }
                    } else {
                        try {
                            ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // Removes the window background drawable so that it is not drawn behind the
            // full-screen layout.
            getWindow().setBackgroundDrawable(null);
        } catch (final Exception mE) {
            // Any setup failure ends the screen at once, and the video is not deleted.
            finish();
        }
    }

    /**
     * Runs on the main thread's looper, so its message can safely update the save button views.
     * onDestroy removes any message that is still pending.
     */
    Handler saveDoneHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one sent, from the save click. The null checks guard against
            // views that were never found when setup failed early.
            if (msg.what == 0) {
                if (progressBar != null) {
                    progressBar.stop();
                }
                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setImageResource(R.drawable.bg_save_video_done);
                }
                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The 200 ms delay lets the surface settle before it is attached. The holder captured here
        // is the same one that the rebuild paths read back through surfaceView.getHolder().
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    /**
     * Size changes and surface destruction need no work here. A new surface is attached again when
     * surfaceCreated runs.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * On a playback error, the player is thrown away and built again from mediaUri after 200 ms.
     * The new player is attached to the current surface and plays from the start.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
                player = ExoPlayerFactory.newSimpleInstance(ShowVideoActivity.this);
                DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(ShowVideoActivity.this, Util.getUserAgent(ShowVideoActivity.this, getPackageName()));
                MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
                player.prepare(videoSource);
                player.addListener(ShowVideoActivity.this);
                player.setVideoSurface(surfaceView.getHolder().getSurface());
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
        }, 200);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state is handled. Seeking to 0 and setting playWhenReady makes the
        // preview loop without end.
        switch (playbackState) {
            case Player.STATE_ENDED:
                if (player != null) {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from the background rebuilds the player after 200 ms instead of reusing the
        // old one.
        super.onRestart();
        // onRestart runs before onResume, so this rebuild is posted before onResume's own delayed
        // seek. The seek then acts on the new player.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
                player = ExoPlayerFactory.newSimpleInstance(ShowVideoActivity.this);
                DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(ShowVideoActivity.this, Util.getUserAgent(ShowVideoActivity.this, getPackageName()));
                MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
                player.prepare(videoSource);
                player.addListener(ShowVideoActivity.this);
                player.setVideoSurface(surfaceView.getHolder().getSurface());
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end and pause calls pair with the page-start and resume calls in onResume for the
        // analytics session.
        MobclickAgent.onPageEnd("ShowVideoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowVideoActivity");
        MobclickAgent.onResume(this);
        // Each resume, including the first one, restarts the video from the beginning after 200
        // ms, provided a player exists by then.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        // Releases the player first, then cancels the GIF task and clears the save handler. This
        // way no background result or delayed message touches views after destruction.
        super.onDestroy();
        releasePlayer();
        mediaUri = null;
        if (gifTask != null) {
            // cancel(true) interrupts the worker thread. A cancelled AsyncTask gets onCancelled
            // instead of onPostExecute, so the GIF UI is not updated.
            gifTask.cancel(true);
        }
        if (saveDoneHandler != null) {
            // Drops a pending save-done message so that it cannot fire after the activity is gone.
            saveDoneHandler.removeCallbacksAndMessages(null); // 保存按钮的动画
        }
    }

    /**
     * 释放资源
     */
    private void releasePlayer() {
        // The player is released, unregistered and set to null. Every later delayed runnable sees
        // null and skips its work, unless it builds a new player itself.
        if (player != null) {
            player.release();
            player.removeListener(ShowVideoActivity.this);
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: close an open share bar, then block during GIF conversion,
        // then leave, deleting the video first if it was never saved. Every branch consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                final ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", new float[]{0.0f, snackbar.getHeight()});
                animator.setDuration(350);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        snackbar.setVisibility(View.GONE);
                    }
                });
                // Returning true here means this back press only closes the bar and does not leave
                // the screen.
                return true;
            }
            // 正在转化
            if (converting) {
                try {
                    ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.video_to_gif_tip)).show();
                } catch (Exception e) {

                }
                return true;
            }
            if (!saved) {
                // 删除视频，返回相机
                deleteAndFinish();
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 删除视频，返回相机
    final void deleteAndFinish() {
        // Deletion runs off the main thread while the exit dialog is shown. The activity finishes
        // only after the file and its MediaStore row are gone, or after deletion failed quietly.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(final Void... params) {
                return deleteFiles();
            }

            @Override
            protected final void onPostExecute(final Void aVoid) {
                // Finishing happens in onPostExecute, after doInBackground has returned, so the
                // activity never closes while deletion is still running.
                super.onPostExecute(aVoid);
                try {
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }

            @Override
            protected final void onPreExecute() {
                super.onPreExecute();
                try {
                    // The dialog is shown only if it is not already up, since both the cancel
                    // button and back can start a deletion.
                    if (exitDialog != null && !exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                } catch (Exception e) {
                }
            }

            private Void deleteFiles() {
                // Holds the same class lock as the share-app query thread, so the two never
                // overlap.
                synchronized (ShowVideoActivity.class) {
                    Cursor cursor = null;
                    try {
                        File fileDel = new File(mediaPath);
                        if (fileDel.exists()) {
                            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            // Queries every video row without a filter and compares each DATA
                            // value to the exact path string from File.getPath(). The first match
                            // is deleted by its _ID, and the loop stops there.
                            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                                    String path = cursor.getString(columnIndexOrThrow);
                                    if (path != null && path.equals(fileDel.getPath())) {
                                        int columnIndexOrThrow_ID = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                                        String id = cursor.getString(columnIndexOrThrow_ID);
                                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);
                                        break;
                                    }
                                }
                                cursor.close();
                                cursor = null;
                            }
                            // The media scanner is told about the path before the file itself is
                            // deleted. Errors are swallowed, and the finally block closes the
                            // cursor if it was not already closed.
                            new MediaScanNotifier(getApplicationContext(), fileDel.getPath());
                            fileDel.delete();
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return null;
            }
        }.execute();

    }

    /**
     * Returns a content URI for the video. It uses the existing MediaStore row whose DATA equals
     * the absolute path, inserts a new row if none exists but the file does, or returns null if
     * the file is missing or any step fails.
     */
    public final Uri getVideoUri(File file) {
        Cursor cursor = null;
        try {
            String fileName = file.getAbsolutePath();
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ", new String[]{fileName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                cursor.close();
                cursor = null;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, fileName);
                return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final Uri getImageUri(File file) {
        Cursor cursor = null;
        try {
            String fileName = file.getAbsolutePath();
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{fileName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                cursor.close();
                cursor = null;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, fileName);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shares to one app package. If a GIF exists, it offers a choice between video and GIF;
     * otherwise it sends the video directly. Unlike the "more" button, a missing file does not
     * stop the intent here: it is still sent, just without EXTRA_STREAM.
     */
    private void shareToPackage(final String pkg) {
        try {
            if (new File(gifPath).exists()) {
                final View itemView = View.inflate(this, R.layout.dialog_video_share, null);
                final TextView shareVideo = (TextView) itemView.findViewById(R.id.share_video);
                final TextView shareGif = (TextView) itemView.findViewById(R.id.share_gif);
                final TextView shareCancel = (TextView) itemView.findViewById(R.id.share_cancel);
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(itemView);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                if (dividerView != null) {
                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                }
                shareVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File file = new File(mediaPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.setType("video/*");
                                Uri contentUri = getVideoUri(file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            } else {
                                shareIntent.setType("video/*");
                                Uri uri = Uri.fromFile(file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            }
                        }
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        // setPackage limits the chooser to activities of the given app.
                        shareIntent.setPackage(pkg);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ShowVideoActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
                        dialog.dismiss();
                    }
                });

                shareGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File file = new File(gifPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.setType("image/*");
                                Uri contentUri = getImageUri(file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            } else {
                                shareIntent.setType("image/*");
                                Uri uri = Uri.fromFile(file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            }
                        }
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        shareIntent.setPackage(pkg);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ShowVideoActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
                        dialog.dismiss();
                    }
                });
                shareCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                try {
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = Math.round(SizeUtils.dp2px(330.0F));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(params);
                } catch (Exception e) {
                }
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file = new File(mediaPath);
                if (file.exists() && file.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setType("video/*");
                        Uri contentUri = getVideoUri(file);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    } else {
                        shareIntent.setType("video/*");
                        Uri uri = Uri.fromFile(file);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.setPackage(pkg);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShowVideoActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns the video into a GIF in the background. onPreExecute swaps the icon for a spinner,
     * doInBackground samples and writes the frames, and onPostExecute clears converting and
     * updates the UI depending on the result.
     */
    final class GifConvertTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected final Boolean doInBackground(final Void... params) {
            return convertToGif();
        }

        @Override
        protected final void onPostExecute(final Boolean converted) {
            // converting is cleared on both success and failure, which unblocks save, share,
            // cancel and back.
            super.onPostExecute(converted);
            converting = false;
            // convertToGif returns only true or false, so unboxing here never meets null.
            if (converted) {
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgressBar.stop();
                try {
                    ToastUtil.makeText(ShowVideoActivity.this,getResources().getString(R.string.video_to_gif_done)).show();
                } catch (Exception e) {
                    
                }
                // Makes the new GIF visible to gallery apps. The GIF area stays disabled, so it
                // cannot be converted a second time.
                MediaScannerConnection.scanFile(ShowVideoActivity.this, new String[] {gifPath}, null, null);
            } else {
                // On failure the plain icon comes back and the GIF area is enabled again, so the
                // user can retry.
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif);
                gifProgressBar.stop();
                gifLayout.setEnabled(true);
            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is already showing
            // when frame extraction starts.
            super.onPreExecute();
            gifButton.setVisibility(View.GONE);
            gifProgressBar.start();
        }

        private Boolean convertToGif() {
            try {
                final GifFrameConfig config = new GifFrameConfig();
                // Samples 4 frames per second over the whole recorded duration. A duration of 0
                // yields no frames, and the conversion then fails.
                config.frameRate = 4;
                config.startSeconds = 0;
                config.endSeconds = videoDuration;
                // Frames are scaled to a quarter of the first frame's size. For example, 1080×1920
                // becomes 270×480.
                config.width = videoWidth / 4;
                config.height = videoHeight / 4;
                final String videoPath = mediaPath;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                Bitmap bitmap = null;
                // The step is integer microseconds before it is widened to double. At 4 fps it is
                // 1000000/4 = 250000 µs.
                final double stepUs = (double) (1000000 / config.frameRate);
                final double endTime = config.endSeconds * 1000000;
                double timeUs = (double) (config.startSeconds * 1000000);
                // For a 3-second video, the frames are taken at 0, 0.25, 0.5 … 2.75 s, which gives
                // 12 frames. The end time itself is excluded.
                while (timeUs < endTime) {
                    // OPTION_CLOSEST decodes the frame nearest to the exact timestamp instead of
                    // snapping to a sync frame. Timestamps where no frame can be decoded are
                    // skipped.
                    bitmap = retriever.getFrameAtTime((long) timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (bitmap != null) {
                        // If a quarter size rounds to 0 (for example, width 0 when the first-frame
                        // probe failed), the decoded bitmap's own size is used instead.
                        final int w = config.width > 0 ? config.width : bitmap.getWidth();
                        final int h = config.height > 0 ? config.height : bitmap.getHeight();
                        final Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                        config.frames.add(tempBitmap);
                    }
                    timeUs += stepUs;
                }
                // The retriever is released once the loop ends. If decoding throws partway
                // through, the catch below returns false without reaching this release.
                retriever.release();

                final ArrayList<Bitmap> bitmaps = config.frames;
                GifWriter writer = new GifWriter();
                final int size = bitmaps.size();
                // The first frame seeds the writer before the output path is set. An empty frame
                // list throws here, and the catch turns that into a false result.
                writer.setFirstFrame(bitmaps.get(0));
                writer.setOutputPath(gifPath);
                for (int i = 1; i < size; i++) {
                    writer.addFrame(bitmaps.get(i));
                }
                // finish completes the GIF at gifPath. Only after it returns is true reported back
                // to onPostExecute.
                writer.finish();
                return true;
            } catch (Exception e) {

            } catch (Error error) {

            }
            // Reached after any Exception or Error, including an OutOfMemoryError from holding
            // many scaled bitmaps. It reports failure, so the GIF button is enabled again.
            return false;
        }
    }
}
