package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's Player (ExoPlayer 2 is not served by a registry): the playback states
 * and the listener that the app's players implement. SimpleExoPlayer hands playback on to
 * android.media.MediaPlayer.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        /** Called on the main thread when playWhenReady or the playback state changes. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /** Called on the main thread when the media can't be opened or played. */
        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
