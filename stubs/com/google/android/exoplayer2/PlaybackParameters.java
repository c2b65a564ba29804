package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's playback parameters (ExoPlayer 2 is not served by a registry): the
 * playback speed, 1 being normal.
 */
public class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
