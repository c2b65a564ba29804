package com.oppo.camera.main.recorder;

/**
 * The encoders of one recording: the picture (first) and the sound (second, none while the
 * recording has no sound). Both pause and resume together.
 */
public class RecorderPair {
    public final MediaEncoder first;
    public final MediaEncoder second;

    public RecorderPair(MediaEncoder first, MediaEncoder second) {
        this.first = first;
        this.second = second;
    }
}
