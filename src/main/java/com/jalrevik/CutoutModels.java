/*
 * Plain holder for one image request, which starts enabled with pos -1; the byte constructor only
 * delegates to the private one.
 */
package com.jalrevik;

import android.net.Uri;

public final class CutoutModels {

    public static final class ImageRequest {
        public boolean cropped;
        public boolean enabled;
        public boolean isFromCamera;
        public int pos;
        public Uri uri;

        private ImageRequest() {
            this.enabled = true;
            this.pos = -1;
        }

        public ImageRequest(byte b) {
            this();
        }
    }
}
