/*
 * Finds the faces on open(), then draws a half-transparent oval in the chosen colour over each
 * mouth on a copy of mainBitmap, shown in mainImage as resultBitmap. A colour tap that comes
 * before the faces only records the colour, and the first onFaceDetected() draws with whatever
 * colour is current by then. Every redraw starts again from mainBitmap, so changing colour
 * replaces the previous oval rather than painting over it. apply() hands the preview to
 * activity.changeMainBitmap() and forgets it, and close() recycles whatever preview is still held.
 */
package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.FaceDetectListener;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.model.FacePoint;
import image.beauty.com.imagebeauty.util.BitmapHelper;
import image.beauty.com.imagebeauty.util.FaceDetectReceiver;

import java.util.ArrayList;

/**
 * Lipstick (mode 9): colours the lips of the faces found, in the colour chosen on its page; the
 * preview (resultBitmap) shows in the photo's view and apply() writes it into the photo.
 */
public class LipstickFragment extends Fragment implements View.OnClickListener, FaceDetectListener {
    private static final int[] NAMES = {R.string.lipstick_red, R.string.lipstick_pink, R.string.lipstick_coral, R.string.lipstick_berry};
    private static final int[] COLORS = {0xffc8102e, 0xffe75480, 0xfff07050, 0xff8a2050};
    public BeautyActivity activity;
    public Bitmap resultBitmap;
    private ArrayList<FacePoint> faces;
    /**
     * Red is drawn when the faces arrive before any colour has been tapped.
     */
    private int color = COLORS[0];

    public static LipstickFragment newInstance() {
        return new LipstickFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool_buttons, container, false);
        for (int i = 0; i < NAMES.length; i++) {
            HairColorFragment.addButton((ViewGroup) view.findViewById(R.id.tool_buttons), NAMES[i], COLORS[i], i, this);
        }
        return view;
    }

    public void open() {
        // Clears the faces from an earlier opening so that taps make no preview until this photo's
        // faces have arrived.
        faces = null;
        FaceDetectReceiver.detect(activity, this);
    }

    @Override
    public void onClick(View view) {
        // The tag is the index that HairColorFragment.addButton() stored, which lines up with
        // COLORS.
        color = COLORS[(Integer) view.getTag()];
        preview();
    }

    /** The photo with an oval of the colour, half see-through, over each mouth. */
    private void preview() {
        if (faces == null) {
            return;
        }
        Bitmap old = resultBitmap;
        // A mutable copy is needed because Canvas can draw only into a mutable bitmap.
        resultBitmap = activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // An alpha of 0x80 is 128 of 255, about half opacity, so the lips show through the colour.
        paint.setAlpha(0x80);
        for (FacePoint face : faces) {
            float d = face.eyesDistance;
            // The oval is 0.9 eye distances wide and 0.3 high, centred on the mouth: with d = 100
            // and the mouth at (300, 400), it spans 255..345 by 385..415.
            new Canvas(resultBitmap).drawOval(new RectF(face.mouth.x - 0.45f * d, face.mouth.y - 0.15f * d, face.mouth.x + 0.45f * d, face.mouth.y + 0.15f * d), paint);
        }
        activity.mainImage.setImageBitmap(resultBitmap);
        BitmapHelper.recycle(old);
    }

    @Override
    public void onFaceNotFound() {
    }

    @Override
    public void onFaceDetected(ArrayList<FacePoint> facePoints) {
        faces = facePoints;
        preview();
    }

    /** The preview becomes the photo; without a preview the photo stays. */
    public void apply() {
        if (resultBitmap != null) {
            activity.changeMainBitmap(resultBitmap);
            // Once the activity holds the bitmap, nulling the field keeps close() from recycling
            // it.
            resultBitmap = null;
        }
    }

    /** Shows the photo without the lipstick preview. */
    public void close() {
        activity.mainImage.setImageBitmap(activity.mainBitmap);
        BitmapHelper.recycle(resultBitmap);
        resultBitmap = null;
    }
}
