package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's playback error (ExoPlayer 2 is not served by a registry): what the
 * player reports to Player.EventListener.onPlayerError.
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
