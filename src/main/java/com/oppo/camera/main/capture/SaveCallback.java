package com.oppo.camera.main.capture;

/**
 * Told when a picture has been written: null on success, else the failure.
 */
public interface SaveCallback {
    void onSaved(Exception e);
}
