package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's data source (ExoPlayer 2 is not served by a registry). The stand-in
 * player lets android.media.MediaPlayer read the media itself, so a factory carries nothing.
 */
public interface DataSource {

    interface Factory {
    }
}
