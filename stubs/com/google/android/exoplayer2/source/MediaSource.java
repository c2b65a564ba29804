package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer 2's media source (ExoPlayer 2 is not served by a registry): the media
 * that the player opens, here only its Uri, which android.media.MediaPlayer reads itself.
 */
public interface MediaSource {

    Uri getUri();
}
