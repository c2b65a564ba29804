package image.beauty.com.imagebeauty.util;

import android.graphics.Bitmap;

public class BitmapHelper {

    /** Frees bitmap unless it is null or already freed. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
