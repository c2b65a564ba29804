package com.oppo.camera.main.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What a GIF is made of: the frames taken from a video, frameRate a second from startSeconds to
 * endSeconds, scaled to width x height (0 keeps a frame's own size).
 */
public class GifFrameConfig {
    public int frameRate;
    public int startSeconds;
    public int endSeconds;
    public int width;
    public int height;
    public final ArrayList<Bitmap> frames = new ArrayList<>();
}
