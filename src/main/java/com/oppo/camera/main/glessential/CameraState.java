package com.oppo.camera.main.glessential;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the camera screen shows besides the preview: the latest saved picture and its thumbnail,
 * and whether the focus ring is hidden.
 */
public class CameraState {
    public boolean hideFocusRing;
    private File latestFile;
    private final Map<String, Bitmap> thumbnails = new HashMap<>();

    public void setLatestFile(File file) {
        latestFile = file;
    }

    public File getLatestFile() {
        return latestFile;
    }

    public void putThumbnail(String path, Bitmap thumb) {
        thumbnails.put(path, thumb);
    }

    public Bitmap getThumbnail(String path) {
        return thumbnails.get(path);
    }
}
