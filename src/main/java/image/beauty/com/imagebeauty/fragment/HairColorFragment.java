package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.FaceDetectListener;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.model.FacePoint;
import image.beauty.com.imagebeauty.util.BitmapHelper;
import image.beauty.com.imagebeauty.util.FaceDetectReceiver;

import java.util.ArrayList;

/**
 * Hair colour, painted on with the brush of hairAndLipView (mode 3), and the big-eyes tool (mode
 * 6), whose cancel the activity hands to close(). Its page holds the hair colours, or for big eyes
 * the button that finds the eyes; a tap on the photo enlarges the eye under it.
 */
public class HairColorFragment extends Fragment implements View.OnClickListener, FaceDetectListener {
    private static final int[] NAMES = {R.string.hair_brown, R.string.hair_auburn, R.string.hair_blonde, R.string.hair_blue};
    private static final int[] COLORS = {0xff8b5a2b, 0xffa0402a, 0xffd8b070, 0xff3a5ac8};
    public BeautyActivity activity;
    private ViewGroup buttons;

    public static HairColorFragment newInstance() {
        return new HairColorFragment();
    }

    /** A button of title on row, in color, that tells listener its index by its tag. */
    static void addButton(ViewGroup row, int title, int color, int index, View.OnClickListener listener) {
        TextView button = (TextView) LayoutInflater.from(row.getContext()).inflate(R.layout.item_beauty_tool, row, false);
        button.setText(title);
        button.setBackgroundColor(color);
        button.setTag(index);
        button.setOnClickListener(listener);
        row.addView(button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool_buttons, container, false);
        buttons = (ViewGroup) view.findViewById(R.id.tool_buttons);
        fillButtons();
        return view;
    }

    /** Opens hair colour or big eyes, as activity.currentMode says. */
    public void open() {
        fillButtons();
        if (activity.currentMode == 3) {
            activity.hairAndLipView.openBrush(tint(COLORS[0]));
        } else {
            activity.bigEyesView.open(activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    private void fillButtons() {
        if (buttons == null || activity == null) {
            return;
        }
        buttons.removeAllViews();
        if (activity.currentMode == 6) {
            addButton(buttons, R.string.big_eyes_auto, Color.TRANSPARENT, -1, this);
        } else {
            for (int i = 0; i < NAMES.length; i++) {
                addButton(buttons, NAMES[i], COLORS[i], i, this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        if (index < 0) {
            FaceDetectReceiver.detect(activity, this);
        } else {
            activity.hairAndLipView.setColorBitmap(tint(COLORS[index]));
        }
    }

    /** The photo in shades of color: grey made coloured, light where the photo is light. */
    private Bitmap tint(int color) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix shade = new ColorMatrix();
        shade.setScale(Color.red(color) / 128f, Color.green(color) / 128f, Color.blue(color) / 128f, 1);
        matrix.postConcat(shade);
        return BitmapHelper.filter(activity.mainBitmap, matrix);
    }

    @Override
    public void onFaceNotFound() {
    }

    @Override
    public void onFaceDetected(ArrayList<FacePoint> facePoints) {
        for (FacePoint face : facePoints) {
            activity.bigEyesView.enlarge(face.eyesDistance * 0.45f, face.leftEye.x, face.leftEye.y, face.rightEye.x, face.rightEye.y);
        }
    }

    /** Drops the big-eyes changes and hides its views. */
    public void close() {
        activity.bigEyesView.clear();
        activity.bigEyesView.setVisibility(View.GONE);
        activity.bigEyesGestureView.getController().reset();
        activity.bigEyesGestureView.setVisibility(View.GONE);
    }
}
