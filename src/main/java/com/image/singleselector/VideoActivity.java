/*
 * Plays one local video, named by the intent extra "saved_media_file", with ExoPlayer on a
 * SurfaceView sized to the video's aspect ratio, and lets the user pause, loop, seek, change speed
 * and capture the current frame as a JPEG. onCreate builds the player and wires every control,
 * surfaceCreated attaches the surface and starts from zero, and onPlayerStateChanged fills the
 * time labels and seek bar once the player is ready and starts progressHandler, which keeps
 * polling the position. The flags playing, ended and looping are shared by click handlers,
 * lifecycle callbacks and player events, and they decide what the play button shows and whether
 * playback restarts. showShootDialog grabs a frame, previews it in a dialog, writes it to DCIM 200
 * ms later, and removes the file again on dismiss unless delete, save or share set shotDeleted
 * first.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.util.media.MediaScanNotifier;
import com.base.common.util.ShareAppRegistry;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Serves as its own SurfaceHolder callback and ExoPlayer event listener; onCreate and onRestart
 * register it with the holder and the player.
 */
public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
    /**
     * shareTitle is passed as the title of the share chooser.
     */
    String videoName,shareTitle,videoResolution,videoSize;
    private ImageView cancelButton;
    private ImageView infoButton;
    /**
     * The icon tracks the playing flag: video_play is shown while playback runs, video_pause while
     * it is paused or has ended.
     */
    ImageView playButton;
    /**
     * Shows loop_pressed while looping is on and loop_unpressed while it is off.
     */
    ImageView loopButton;
    private ImageView shootButton;
    private SeekBar seekBar;
    private TextView positionText,durationText;
    SimpleDateFormat dateTimeFormat;
    /**
     * Formats millisecond positions in UTC, so a Date built from a position reads as elapsed time
     * with no zone offset; onPlayerStateChanged switches it to H:mm:ss for videos of an hour or
     * more.
     */
    SimpleDateFormat timeFormat;
    String mediaPath;
    SimpleExoPlayer player;
    TextView speed05Text;
    TextView speed075Text;
    TextView speed1Text;
    TextView speed125Text;
    TextView speed15Text;
    TextView speed2Text;
    /**
     * Starts true because surfaceCreated starts playback as soon as the surface exists.
     */
    boolean playing=true;
    /**
     * True only after playback ends with looping off; the play button, shoot button, onPause and
     * onResume check it first.
     */
    boolean ended;
    /**
     * Read only when the player reaches STATE_ENDED, so toggling it mid-play changes nothing until
     * the end.
     */
    boolean looping;
    long lastPosition;
    private Uri mediaUri;
    private SurfaceView surfaceView;
    private FrameLayout videoFrame;
    /**
     * Capture names are "IMG_" plus this pattern plus ".jpg"; two captures within the same second
     * get the same name, and the later write replaces the earlier file.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * When true, the shot dialog's dismiss listener leaves the captured file alone; that listener
     * then sets it back to false for the next capture.
     */
    boolean shotDeleted = false;
    /**
     * Pixel size of the first decoded frame, held as floats so their ratio is not truncated by
     * integer division.
     */
    float videoWidth,videoHeight;
    /**
     * Absolute path of the capture being shown; it is null from the start of showShootDialog until
     * the delayed write runs.
     */
    String savedFilePath;


    /**
     * Builds the whole screen. The container is sized first, then the player is prepared without a
     * surface, and surfaceCreated later attaches one and starts playback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try: a missing extra, an unreadable file, a null frame or running
        // out of memory finishes the activity instead of leaving it half built.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video);
            // The same string is used as a file path for MediaMetadataRetriever and, parsed, as
            // the URI that ExoPlayer reads.
            mediaPath = getIntent().getStringExtra("saved_media_file");
            mediaUri = Uri.parse(mediaPath);
            videoFrame = (FrameLayout) findViewById(R.id.video_frame);
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeFormat = new SimpleDateFormat("mm:ss");
            // Without UTC, formatting a Date of a few seconds would add the device's zone offset
            // to the minutes.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            cancelButton = (ImageView) findViewById(R.id.btn_cancel);
            infoButton = (ImageView) findViewById(R.id.btn_info);
            playButton = (ImageView) findViewById(R.id.btn_play);
            loopButton = (ImageView) findViewById(R.id.btn_loop);
            shootButton = (ImageView) findViewById(R.id.btn_shoot);
            seekBar = (SeekBar) findViewById(R.id.video_sb);
            positionText = (TextView) findViewById(R.id.video_position_text);
            durationText = (TextView) findViewById(R.id.video_duration_text);
            speed05Text = (TextView) findViewById(R.id.speed_0_5);
            speed075Text = (TextView) findViewById(R.id.speed_0_75);
            speed1Text = (TextView) findViewById(R.id.speed_1);
            speed125Text = (TextView) findViewById(R.id.speed_1_25);
            speed15Text = (TextView) findViewById(R.id.speed_1_5);
            speed2Text = (TextView) findViewById(R.id.speed_2);

            // With no argument getFrameAtTime returns a representative frame; only its width and
            // height are used here, and the retriever is released at once.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(mediaPath);
            Bitmap bmp = media.getFrameAtTime();
            media.release();
            videoWidth = 1.0f*bmp.getWidth();
            videoHeight = 1.0f*bmp.getHeight();

            // The frame's aspect ratio sizes the container. For a 1920x1080 frame, scale = 1080 /
            // 1920 = 0.5625. If the screen is 1080 px wide, the height is round(607.5) = 608.
            float scale = videoHeight/videoWidth;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoFrame.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth();
            params.height = Math.round(ScreenUtils.getScreenWidth()*scale);
            videoFrame.setLayoutParams(params);
            // Output is attached only in surfaceCreated, because the Surface does not exist until
            // the holder reports it.
            surfaceView.getHolder().addCallback(this);

            // The player is prepared now but renders nothing until setVideoSurface is called in
            // surfaceCreated.
            player = ExoPlayerFactory.newSimpleInstance(this);
            String userAgent = Util.getUserAgent(this, getPackageName());
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            player.prepare(videoSource);
            // Routes buffering, ready and ended events to onPlayerStateChanged and errors to
            // onPlayerError.
            player.addListener(this);

            // Releases the decoder before finishing, so it is freed immediately and not only in
            // onDestroy.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    releasePlayer();
                    finish();
                }
            });

            // Pauses playback while the info dialog is up; dismissing the dialog resumes playback
            // and restarts progress polling.
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }

                        Dialog d = new Dialog(VideoActivity.this);
                        d.setContentView(R.layout.dialog_how);
                        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        // getIdentifier returns 0 when no framework view has this name, so the
                        // null check covers platforms without a title divider.
                        int titleDividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                        View titleDivider = d.findViewById(titleDividerId);
                        if (titleDivider != null)
                            titleDivider.setBackgroundColor(Color.TRANSPARENT);
                        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                // Dismissal always resumes, even if the video was paused before
                                // the dialog opened.
                                playing = true;
                                try {
                                    if (player != null) {
                                        player.setPlayWhenReady(playing);
                                    }
                                    // Message 0 restarts the polling loop straight away;
                                    // handleMessage reads only what, so arg1 and obj have no
                                    // effect.
                                    Message message = new Message();
                                    message.what = 0;
                                    message.arg1 = 0;
                                    message.obj = 0;
                                    progressHandler.sendMessageDelayed(message, 0);
                                    // playing was just set to true, so the first branch is the one
                                    // that runs.
                                    if (playing && playButton != null) {
                                        playButton.setImageResource(R.drawable.video_play);
                                    } else if (playButton != null) {
                                        playButton.setImageResource(R.drawable.video_pause);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                        d.show();

                        // Shows the paused icon to match the setPlayWhenReady(false) above.
                        playButton.setImageResource(R.drawable.video_pause);

                        // Width is the screen width minus 30 dp; on a 1080 px screen at density 3
                        // that is 1080 - 90 = 990 px.
                        final android.view.WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
                        wmlp.width = ScreenUtils.getScreenWidth()-SizeUtils.dp2px(30.0F);
                        // The size is applied after show(), once the dialog's window exists.
                        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        wmlp.gravity = Gravity.CENTER_VERTICAL;
                        d.setCancelable(true);
                        d.setCanceledOnTouchOutside(false);
                        d.getWindow().setAttributes(wmlp);
                    } catch (Exception e) {
                    }
                }
            });
            // Has three states, with ended checked first: a finished video restarts from zero, a
            // running one pauses, and a paused one resumes.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ended) {
                        ended = false;
                        playing = true;
                        if (player != null) {
                            player.seekTo(0);
                            player.setPlayWhenReady(playing);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    } else if (playing) {
                        playing = false;
                        if (player != null) {
                            player.setPlayWhenReady(playing);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_pause);
                        }
                    } else {
                        playing = true;
                        if (player != null) {
                            player.setPlayWhenReady(playing);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    }
                }
            });
            loopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    looping = !looping;
                    if (looping) {
                        loopButton.setImageResource(R.drawable.loop_pressed);
                    } else {
                        loopButton.setImageResource(R.drawable.loop_unpressed);
                    }
                }
            });

            // After the end, the capture uses the full duration so the last frame is taken;
            // otherwise it uses the current content position in milliseconds.
            shootButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        if (ended) {
                            showShootDialog(mediaPath,player.getDuration());
                        } else {
                            showShootDialog(mediaPath,player.getContentPosition());
                        }
                    }
                }
            });
            // The bar's max is the duration in ms, so progress is a position in ms that can be
            // passed to seekTo unchanged.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; progressHandler's own setProgress calls arrive with
                    // fromUser false, and seeking on them would feed back into the loop.
                    if (fromUser) {
                        if (player != null) {
                            // Each drag step seeks and resumes, and clears ended so the play
                            // button's next press pauses rather than restarting.
                            player.seekTo(progress);
                            player.setPlayWhenReady(true);
                            playing = true;
                            ended = false;
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.video_play);
                            }
                        }
                    }
                }
            });

            // Each speed label sets its rate, restarts the video from zero and colours itself
            // 0xFFF7B935 while turning the other five white; the six handlers differ only in rate
            // and highlighted label.
            speed05Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        // Constructing PlaybackParameters with one argument changes speed only;
                        // pitch stays at its default.
                        PlaybackParameters parameters = new PlaybackParameters(0.5f);
                        player.setPlaybackParameters(parameters);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                        playing = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFF7B935);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed075Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        PlaybackParameters parameters = new PlaybackParameters(0.75f);
                        player.setPlaybackParameters(parameters);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                        playing = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFF7B935);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        PlaybackParameters parameters = new PlaybackParameters(1.0f);
                        player.setPlaybackParameters(parameters);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                        playing = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFF7B935);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed125Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        PlaybackParameters parameters = new PlaybackParameters(1.25f);
                        player.setPlaybackParameters(parameters);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                        playing = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFF7B935);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed15Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        PlaybackParameters parameters = new PlaybackParameters(1.5f);
                        player.setPlaybackParameters(parameters);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                        playing = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFF7B935);
                        speed2Text.setTextColor(0xFFFFFFFF);
                    }
                }
            });
            speed2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        PlaybackParameters parameters = new PlaybackParameters(2.0f);
                        player.setPlaybackParameters(parameters);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                        playing = true;
                        ended = false;
                        speed05Text.setTextColor(0xFFFFFFFF);
                        speed075Text.setTextColor(0xFFFFFFFF);
                        speed1Text.setTextColor(0xFFFFFFFF);
                        speed125Text.setTextColor(0xFFFFFFFF);
                        speed15Text.setTextColor(0xFFFFFFFF);
                        speed2Text.setTextColor(0xFFF7B935);
                    }
                }
            });
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        } catch (OutOfMemoryError e) {
            finish();
        }
    }

    /**
     * Runs each time the surface is created, so playback restarts from zero whenever the surface
     * is rebuilt; the label is reset to "00:00" before the first READY event.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            positionText.setText(timeFormat.format(new Date(0)));
        }
    }

    /**
     * Surface size changes need no handling because the container was already sized in onCreate.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The player is not detached here; onRestart attaches the holder's surface again to a new
     * player.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * After release player is null, so the null-checked handlers do nothing and progressHandler
     * stops at its next message.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        releasePlayer();
        ToastUtil.makeText(this, R.string.error).show();
    }

    /**
     * Only READY and ENDED change anything; IDLE and BUFFERING are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                break;
            // READY fires again after each seek and each resume from buffering, so labels, the
            // seek bar range and polling are refreshed each time.
            case Player.STATE_READY:
                if (player != null) {
                    long duration = player.getDuration();
                    // Past an hour the hours are shown too: 3,725,000 ms reads "1:02:05".
                    if (duration >= DateUtils.HOUR_IN_MILLIS) {
                        timeFormat.applyPattern("H:mm:ss");
                    }
                    long currentPosition = player.getCurrentPosition();
                    positionText.setText(timeFormat.format(new Date(currentPosition)));
                    durationText.setText(timeFormat.format(new Date(duration)));

                    // The int cast holds durations up to Integer.MAX_VALUE ms, about 24.8 days.
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) currentPosition);

                    // Starts polling; progressHandler drops any pending message first, so repeated
                    // READY events do not stack extra loops.
                    progressHandler.sendEmptyMessageDelayed(0, 0);
                }
                break;
            case Player.STATE_ENDED:
                // With looping on, the end is never reported to the UI: playback jumps to zero and
                // the state stays playing.
                if (looping) {
                    if (player != null) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.video_play);
                    }
                    playing = true;
                    ended = false;
                } else {
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.video_pause);
                    }
                    ended = true;

                    // Pending progress messages are removed 100 ms later, which stops the polling
                    // loop while the labels keep the last position shown.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressHandler != null) {
                                progressHandler.removeMessages(0);
                            }
                        }
                    }, 100);
                }
                break;
        }
    }

    /**
     * Coming back from the stopped state builds a fresh player on the existing surface and plays
     * from zero, resetting both flags.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        String userAgent = Util.getUserAgent(this, getPackageName());
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
        player.prepare(videoSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);
        playing = true;
        ended = false;
    }

    /**
     * Pauses only if playback has not ended, leaving a finished video in its ended state; the
     * playing flag is left as it was.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoActivity");
        MobclickAgent.onPause(this);
        try {
            if (!ended) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.video_pause);
                }
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Always resumes playback: a finished video restarts from zero with ended cleared, and any
     * other video continues from its position.
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("VideoActivity");
        MobclickAgent.onResume(this);

        if (ended) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            ended = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_play);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_play);
            }
        }
    }

    /**
     * Clearing pending messages keeps progressHandler from running against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        mediaUri = null;

        if(progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Safe to call more than once, since player is set to null after the first release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Back only finishes with the exit animation; the player is released in onDestroy.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each time the window gains focus, the navigation bar is coloured black if the decor view
     * holds a child whose resource name is "navigationBarBackground".
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            boolean navBarFound = false;

            // looks for the navigation bar background among the decor view's children
            ViewGroup contentParent = (ViewGroup) (this.getWindow()).getDecorView();
            if (contentParent != null) {
                for (int i = 0; i < contentParent.getChildCount(); i++) {
                    // Children without an id are skipped because getResourceEntryName throws for
                    // ids that are not resources.
                    if (contentParent.getChildAt(i).getId() != View.NO_ID) {
                        if ("navigationBarBackground".equals(this.getResources().getResourceEntryName(contentParent.getChildAt(i).getId()))) {
                            navBarFound = true;
                            break;
                        }
                    }
                }
            }
            // The bar is coloured black only when that child was found and the API level is 21 or
            // higher.
            if (navBarFound) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BarUtils.setNavBarColor(this, Color.BLACK);
                }
            }
        }
    }

    /**
     * Created on the main thread during field setup, so its messages run on the UI thread and may
     * touch views directly.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loop ends by itself once player is null, for example after an error or a
            // release.
            if (msg.what == 0 && player != null) {
                long currentPosition = player.getCurrentPosition();
                positionText.setText(timeFormat.format(new Date(currentPosition)));
                seekBar.setProgress((int) currentPosition);

                // Dropping pending messages before rescheduling keeps at most one message queued,
                // however many places started the loop.
                progressHandler.removeMessages(0);
                // Reschedules itself 1 ms later, so the label and seek bar follow playback until
                // ended, onDestroy or a null player stops it.
                progressHandler.sendEmptyMessageDelayed(0, 1);
            }
        }
    };


    /**
     * position is in milliseconds, but getFrameAtTime takes microseconds: 2,500 ms becomes
     * 2,500,000 µs. OPTION_CLOSEST_SYNC returns the nearest sync frame, so the image may not be at
     * exactly that time. A null frame shows nothing, and any exception is swallowed.
     */
    public final void showShootDialog(String path,long position) {
        try {
            // A new capture has no file until it is written, so the dialog can't touch the last one.
            savedFilePath = null;
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(position*1000,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            retriever.release();
            if (bitmap != null) {
                View dialogView = View.inflate(this, R.layout.dialog_shoot, null);
                ImageView shootImg = (ImageView) dialogView.findViewById(R.id.shoot_image);
                ImageView deleteBtn = (ImageView) dialogView.findViewById(R.id.shoot_delete);
                ImageView saveBtn = (ImageView) dialogView.findViewById(R.id.shoot_save);
                ImageView shareBtn = (ImageView) dialogView.findViewById(R.id.shoot_share);

                final Dialog dialog = new Dialog(this);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                int titleDividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                View titleDivider = dialog.findViewById(titleDividerId);
                if (titleDivider != null)
                    titleDivider.setBackgroundColor(Color.TRANSPARENT);

                shootImg.setImageBitmap(bitmap);
                // Sets shotDeleted first so the dismiss listener does not try to delete the same
                // file again.
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shotDeleted = true;
                        try {
                            File file = new File(savedFilePath);

                            if (file.exists()) {
                                // removes the image's MediaStore entry before deleting the file
                                String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                                // The query has no selection, so it returns every external image;
                                // rows are scanned until DATA matches the path, and only that row
                                // is deleted by its _ID.
                                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                        if (data != null && data.equals(file.getPath())) {
                                            String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + id, null);
                                            break;
                                        }
                                    }
                                    cursor.close();
                                }

                                // Notifies the media scanner about the path before the file is
                                // removed from disk.
                                new MediaScanNotifier(getApplicationContext(), file.getPath());
                                file.delete();
                            }
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }
                });
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // keeps the saved frame when the dialog is dismissed
                        shotDeleted = true;
                        dialog.dismiss();
                    }
                });
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            File file = new File(savedFilePath);
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            Uri fileUri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Installs a VM policy built with no checks enabled, replacing any
                                // policy that was set before.
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());

                                // FileProvider.getUriForFile throws unless a provider with this
                                // exact authority is declared for the app; the message of the
                                // exception is then shown as a toast.
                                String authority = getPackageName() + ".my.package.name.my_provider";
                                fileUri = FileProvider.getUriForFile(VideoActivity.this, authority, file);
                            } else {
                                if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                                    fileUri = Uri.fromFile(file);
                                }
                            }

                            if (fileUri == null) {
                                // The display name is the last path segment, so
                                // ".../DCIM/Camera/IMG_x.jpg" gives "IMG_x.jpg".
                                String[] pathParts = file.getPath().split("\\/");
                                String displayName = pathParts[pathParts.length - 1];
                                ContentValues values = new ContentValues(1);
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                                // MediaStore dates are in seconds, so the millisecond clock is
                                // divided by 1000.
                                values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                                values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());

                                fileUri = VideoActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }

                            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            // The chooser is started with FLAG_ACTIVITY_NEW_TASK on the send
                            // intent itself.
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.setType("image/*");
                            startActivity(Intent.createChooser(sendIntent, shareTitle));
                        } catch (Exception e) {
                            ToastUtil.makeText(VideoActivity.this, e.getMessage()).show();
                        }
                        // the shared frame is kept: the receiving app reads it after the dialog is gone
                        shotDeleted = true;
                        dialog.dismiss();
                    }
                });
                // The dismiss path runs for every way the dialog closes, including the back key,
                // since the dialog is cancelable.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // discards the captured frame unless it was kept or already deleted
                        if (shotDeleted == false) {
                            try {
                                File file = new File(savedFilePath);

                                if (file.exists()) {
                                    String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                            if (data != null && data.equals(file.getPath())) {
                                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + id, null);
                                                break;
                                            }
                                        }
                                        cursor.close();
                                    }

                                    new MediaScanNotifier(getApplicationContext(), file.getPath());
                                    file.delete();
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // Resets the flag so the next capture's dialog deletes its file on
                            // dismiss by default.
                            shotDeleted = false;
                        }
                    }
                });

                // Failing to show or size the dialog is ignored, and the frame is still written
                // below.
                try {
                    dialog.show();

                    final android.view.WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                    // Same sizing as the info dialog: width screen width minus 30 dp, height
                    // WRAP_CONTENT, applied after show().
                    wmlp.width = ScreenUtils.getScreenWidth()-SizeUtils.dp2px(30.0F);
                    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    wmlp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(wmlp);
                } catch (Exception e) {
                }

                // The bitmap is copied into a final local so the delayed Runnable can use it.
                final Bitmap b = bitmap;
                // saves the captured frame as a JPEG in the app's DCIM folder
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The DCIM subfolder depends on the app's package name: each listed
                        // package has its own folder, and ShareAppRegistry.useCameraFolder()
                        // switches all of them to the shared "Camera" folder.
                        String filePath = null;
                        if ("com.camera.s9.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "s9 camera");
                        } else if ("com.oppo.reno5.expert.selfie.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "Oppo Camera");
                        } else if ("com.camera.mix.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "mix camera");
                        } else if ("com.camera.one.s10.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "one s10 camera");
                        } else if ("com.camera.one.hw.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "one hw camera");
                        } else if ("cool.mi.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "cool mi camera");
                        } else if ("cool.ios.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "os13 camera");
                        } else if ("cool.s20.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "s20 camera");
                        } else if ("camera.one.s20.camera".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "one s20 camera");
                        } else if ("com.photo.editor.cool".equals(getPackageName())) {
                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator + (ShareAppRegistry.useCameraFolder() ? "Camera" : "photo editor");
                        }

                        // mkdirs also creates missing parent folders, so the first capture works
                        // on a fresh device.
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        file = new File(file, "IMG_" + fileNameFormat.format(new Date()) + ".jpg");
                        // The path is stored before writing, so the dialog's buttons and dismiss
                        // listener can reach the file as soon as it exists.
                        savedFilePath = file.getAbsolutePath();
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(savedFilePath);
                            // Quality 100 gives the largest JPEG with the least compression.
                            b.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            // Registers the file with the media store, so galleries can list it
                            // and the delete path can find its row by DATA.
                            MediaScanNotifier.scanFile(getApplicationContext(), savedFilePath);
                        } catch (Exception e) {
                            // a frame that could not be written is not left half there
                            file.delete();
                            ToastUtil.makeText(VideoActivity.this, R.string.error).show();
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
        }
    }



}
