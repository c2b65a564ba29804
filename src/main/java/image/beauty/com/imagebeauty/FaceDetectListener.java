package image.beauty.com.imagebeauty;

import image.beauty.com.imagebeauty.model.FacePoint;

import java.util.ArrayList;

/**
 * Told by BeautyActivity.FacePointTask whether the photo shows faces.
 */
public interface FaceDetectListener {

    void onFaceNotFound();

    void onFaceDetected(ArrayList<FacePoint> facePoints);
}
