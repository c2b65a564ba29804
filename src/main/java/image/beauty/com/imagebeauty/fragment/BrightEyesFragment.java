package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.FaceDetectListener;
import image.beauty.com.imagebeauty.model.FacePoint;
import image.beauty.com.imagebeauty.util.FaceDetectReceiver;

import java.util.ArrayList;

/**
 * Bright eyes (mode 11, in brightEyesView): the eyes of the faces found made lighter. close() also
 * cancels the manual slim-face mesh (mode 10), which the activity hands to it.
 */
public class BrightEyesFragment extends Fragment implements FaceDetectListener {
    public BeautyActivity activity;

    public static BrightEyesFragment newInstance() {
        return new BrightEyesFragment();
    }

    public void open() {
        activity.brightEyesView.open(activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true));
        FaceDetectReceiver.detect(activity, this);
    }

    @Override
    public void onFaceNotFound() {
    }

    @Override
    public void onFaceDetected(ArrayList<FacePoint> facePoints) {
        for (FacePoint face : facePoints) {
            activity.brightEyesView.brighten(face);
        }
    }

    /** Drops the mesh or bright-eyes changes and hides their views. */
    public void close() {
        activity.slimFaceView.clear();
        activity.slimFaceView.setIsAuto(true);
        activity.slimFaceView.setVisibility(View.GONE);
        activity.slimFaceGestureView.getController().reset();
        activity.slimFaceGestureView.setVisibility(View.GONE);
        activity.brightEyesView.clear();
        activity.brightEyesView.setVisibility(View.GONE);
    }
}
