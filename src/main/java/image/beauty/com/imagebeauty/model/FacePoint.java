package image.beauty.com.imagebeauty.model;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One face found in the photo: the middle between its eyes, the distance between the eyes, and
 * the eyes and mouth placed from those two as on an upright face.
 */
public class FacePoint {
    public PointF midPoint, leftEye, rightEye, mouth;
    public float eyesDistance;

    public FacePoint(float midX, float midY, float eyesDistance) {
        this.eyesDistance = eyesDistance;
        midPoint = new PointF(midX, midY);
        leftEye = new PointF(midX - eyesDistance / 2, midY);
        rightEye = new PointF(midX + eyesDistance / 2, midY);
        mouth = new PointF(midX, midY + eyesDistance);
    }

    /** This face, found where the photo shows in rect, in the pixels of the photo width wide. */
    public FacePoint inBitmap(RectF rect, int width) {
        float scale = width / rect.width();
        return new FacePoint((midPoint.x - rect.left) * scale, (midPoint.y - rect.top) * scale, eyesDistance * scale);
    }
}
