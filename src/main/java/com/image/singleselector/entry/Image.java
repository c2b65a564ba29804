package com.image.singleselector.entry;

/**
 * A picture or video of the gallery: its path, time and (for a video) duration.
 */
public class Image {
    public String path;
    public long time;
    public long duration;
}
