package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer 2 is not served by a registry): the called
 * members, handing playback on to android.media.MediaPlayer. As in ExoPlayer, playback starts only
 * while playWhenReady is set, the player stays ENDED at the end until a seek, and the listeners
 * hear each change of playWhenReady or state, and each error, on the main thread.
 */
public class SimpleExoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long pendingPositionMs;
    private PlaybackParameters playbackParameters;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * A second prepare fails in MediaPlayer.setDataSource, which takes one source, and is reported
     * as an error, unlike ExoPlayer, which accepts a new source.
     */
    public void prepare(MediaSource mediaSource) {
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri());
            mediaPlayer.prepareAsync();
            setState(Player.STATE_BUFFERING);
        } catch (final Exception e) {
            // reported later, as ExoPlayer does, so that listeners added after prepare hear it
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportError(e.toString(), e);
                }
            });
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        state = Player.STATE_IDLE;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        applyPlayWhenReady();
        notifyListeners();
    }

    /**
     * A seek never passes through BUFFERING, unlike ExoPlayer; before READY the position is only
     * stored and then applied in onPrepared.
     */
    public void seekTo(long positionMs) {
        if (state != Player.STATE_READY && state != Player.STATE_ENDED) {
            pendingPositionMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (state == Player.STATE_ENDED) {
            setState(Player.STATE_READY);
        }
    }

    /** In ms; -9223372036854775807 (C.TIME_UNSET) while the duration is not known yet. */
    public long getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : -9223372036854775807L;
    }

    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        applyPlaybackParameters();
    }

    public void setVideoSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (pendingPositionMs > 0) {
            mediaPlayer.seekTo((int) pendingPositionMs);
        }
        pendingPositionMs = 0;
        applyPlaybackParameters();
        setState(Player.STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(Player.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError("MediaPlayer error " + what + ", " + extra, null);
        return true;
    }

    private boolean isPrepared() {
        return state == Player.STATE_READY || state == Player.STATE_ENDED;
    }

    private void setState(int state) {
        this.state = state;
        applyPlayWhenReady();
        notifyListeners();
    }

    /** MediaPlayer plays exactly while the player is READY with playWhenReady set. */
    private void applyPlayWhenReady() {
        if (state == Player.STATE_READY && playWhenReady) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } else if (isPrepared() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void applyPlaybackParameters() {
        // Below API 23 the speed is ignored, unlike ExoPlayer, which applies it on every API
        // level.
        if (playbackParameters != null && isPrepared() && Build.VERSION.SDK_INT >= 23) {
            // a new speed starts MediaPlayer; a paused player is paused again
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed));
            applyPlayWhenReady();
        }
    }

    private void notifyListeners() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /**
     * The state stays as it was, unlike ExoPlayer, which moves to STATE_IDLE when it reports an
     * error.
     */
    private void reportError(String message, Throwable cause) {
        ExoPlaybackException error = new ExoPlaybackException(message, cause);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
