package com.base.common.util.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media scanner about one path (a new, changed or deleted file) so that MediaStore and
 * the gallery follow it. Creating the object starts the scan: the connection is opened, the path
 * scanned and the connection closed again.
 */
public class MediaScanNotifier {

    public MediaScanNotifier(Context context, String path) {
        scanFile(context, path);
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
