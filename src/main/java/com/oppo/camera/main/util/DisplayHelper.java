/*
 * Reads the DCIM subfolder name from the default preferences and builds output files in that
 * folder.
 */
package com.oppo.camera.main.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

/**
 * Where the camera screen saves its pictures.
 */
public final class DisplayHelper {
    private final Context context;

    public DisplayHelper(Context context) {
        this.context = context;
    }

    /** The folder name under DCIM, from the settings. */
    public String getSaveLocation() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location", "Camera");
    }

    public File createOutputFile(String name) throws IOException {
        // getMediaDir only tries to create the folder, so a failed creation becomes an IOException
        // here instead of a File in a missing folder.
        File dir = MediaFileHelper.getMediaDir(getSaveLocation());
        if (!dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, name);
    }
}
