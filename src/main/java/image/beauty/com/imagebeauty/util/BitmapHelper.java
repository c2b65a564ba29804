package image.beauty.com.imagebeauty.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapHelper {

    /** Frees bitmap unless it is null or already freed. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The matrix that shows bitmap whole, as large as fits and centred, in width x height. */
    public static Matrix fitCenter(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    /** The pixel of the bitmap shown by matrix that lies under x, y. */
    public static float[] toBitmap(Matrix matrix, float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    /** A new bitmap: bitmap's colours through matrix. */
    public static Bitmap filter(Bitmap bitmap, ColorMatrix matrix) {
        Bitmap filtered = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(filtered).drawBitmap(bitmap, 0, 0, paint);
        return filtered;
    }
}
