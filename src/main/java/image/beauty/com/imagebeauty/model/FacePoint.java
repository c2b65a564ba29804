package image.beauty.com.imagebeauty.model;

/**
 * One face found in the photo.
 */
public class FacePoint {
}
