package image.beauty.com.imagebeauty.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.base.common.toast.ToastUtil;
import com.base.common.util.ShareAppRegistry;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.FaceDetectListener;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.model.FacePoint;

import java.util.ArrayList;

/**
 * Stand-in for the face landmark detector, which no served package provides: it answers
 * beauty_function_face_detect_points with the faces that android.media.FaceDetector finds in the
 * photo file, each face's eyes and mouth placed from its eye midpoint and eye distance, mapped to
 * where the photo shows on screen. No face gives an empty list.
 */
public class FaceDetectReceiver extends BroadcastReceiver {
    private static final int MAX_FACES = 5;
    /** Where the photo showed when the points were asked for, which they are placed in. */
    private RectF rect;

    /**
     * Finds the faces of the photo being edited through BeautyActivity.FacePointTask. The listener
     * hears them in the pixels of activity.mainBitmap; when there are none, a toast says so.
     */
    public static void detect(final BeautyActivity activity, final FaceDetectListener listener) {
        final FaceDetectReceiver receiver = new FaceDetectReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("beauty_function_face_detect_points"));
        activity.facePointTask = activity.new FacePointTask(activity.mainBitmap, new FaceDetectListener() {
            @Override
            public void onFaceNotFound() {
                ToastUtil.makeText(activity, R.string.no_face).show();
                listener.onFaceNotFound();
            }

            @Override
            public void onFaceDetected(ArrayList<FacePoint> facePoints) {
                ArrayList<FacePoint> faces = new ArrayList<>();
                for (FacePoint face : facePoints) {
                    faces.add(face.inBitmap(receiver.rect, activity.mainBitmap.getWidth()));
                }
                listener.onFaceDetected(faces);
            }
        });
        // the tool stays open until the answer comes
        activity.loadingDialog.setCancelable(false);
        activity.facePointTask.execute(PreferenceManager.getDefaultSharedPreferences(activity).getString("beauty_file_path", activity.beautyPhotoPath));
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // one answer per request
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                float left = intent.getFloatExtra("beauty_face_detect_image_left", 0);
                float top = intent.getFloatExtra("beauty_face_detect_image_top", 0);
                rect = new RectF(left, top, left + intent.getFloatExtra("beauty_face_detect_image_width", 0),
                        top + intent.getFloatExtra("beauty_face_detect_image_height", 0));
                BeautyActivity.setFaceList(findFaces(intent.getStringExtra("beauty_face_detect_file_path"), rect));
                ShareAppRegistry.faceDetectFinished = true;
            }
        }).start();
    }

    private static ArrayList<FacePoint> findFaces(String path, RectF rect) {
        ArrayList<FacePoint> faces = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return faces;
        }
        bitmap = ShareAppRegistry.rotate(ShareAppRegistry.getRotation(path), bitmap);
        // the detector takes an RGB_565 photo of even width; at most 640 wide is enough and quicker
        float scale = Math.min(1f, 640f / bitmap.getWidth());
        int width = Math.max(2, Math.round(bitmap.getWidth() * scale) / 2 * 2);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        Bitmap small = scaled.copy(Bitmap.Config.RGB_565, false);
        BitmapHelper.recycle(bitmap);
        BitmapHelper.recycle(scaled);
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(small.getWidth(), small.getHeight(), MAX_FACES).findFaces(small, found);
        float toScreen = rect.width() / small.getWidth();
        for (int i = 0; i < count; i++) {
            PointF mid = new PointF();
            found[i].getMidPoint(mid);
            faces.add(new FacePoint(rect.left + mid.x * toScreen, rect.top + mid.y * toScreen, found[i].eyesDistance() * toScreen));
        }
        small.recycle();
        return faces;
    }
}
