/*
 * Slims the faces that were found, to the amount set on seekBar, and shows the result in
 * slimFaceView. open() resets the state, gives slimFaceView a mutable copy of mainBitmap, hides
 * mainImage and starts face detection. onFaceDetected() only stores the faces, so nothing is
 * slimmed until the user moves the slider. Each move in mode 8 snapshots the view's source bitmap
 * and vertices and warps them on a new thread. The result goes to resultBitmap and is also posted
 * to activity.messageHandler as message 1. The manual button switches to mode 10, which makes
 * later slider moves do nothing.
 */
package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import image.beauty.com.imagebeauty.BeautyActivity;
import image.beauty.com.imagebeauty.FaceDetectListener;
import image.beauty.com.imagebeauty.R;
import image.beauty.com.imagebeauty.model.FacePoint;
import image.beauty.com.imagebeauty.util.FaceDetectReceiver;
import image.beauty.com.imagebeauty.view.SlimFaceView;

import java.util.ArrayList;

/**
 * Slim face (mode 8): the faces found slimmed by the amount of seekBar, worked out in the
 * background and shown in slimFaceView through the activity's messageHandler; resultBitmap is the
 * latest result, which the commit takes as it is. Its manual button turns to mode 10, where the
 * user pushes the mesh by hand.
 */
public class SlimFaceFragment extends Fragment implements FaceDetectListener {
    public BeautyActivity activity;
    public Bitmap resultBitmap;
    /**
     * Public, and left at the last position the user chose until open() sets it back to 0.
     */
    public SeekBar seekBar;
    private ArrayList<FacePoint> faces;

    public static SlimFaceFragment newInstance() {
        return new SlimFaceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slim_face, container, false);
        seekBar = (SeekBar) view.findViewById(R.id.slim_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // the tool's own resets to 0 start no slim
                if (fromUser) {
                    slim(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        view.findViewById(R.id.slim_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlimFaceView faceView = activity.slimFaceView;
                activity.currentMode = 10;
                // Manual editing starts from a copy of what the view currently displays, so the
                // automatic slimming so far is kept.
                faceView.open(faceView.displayBitmap.copy(Bitmap.Config.ARGB_8888, true));
                faceView.setIsAuto(false);
                activity.undoButton.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    public void open() {
        faces = null;
        // The reference to the earlier result is dropped here without recycling it.
        resultBitmap = null;
        if (seekBar != null) {
            // A programmatic setProgress reports fromUser as false, so this reset starts no
            // slimming.
            seekBar.setProgress(0);
        }
        activity.slimFaceView.open(activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true));
        activity.slimFaceView.setIsAuto(true);
        // Hidden because slimFaceView now draws the photo in its place.
        activity.mainImage.setVisibility(View.INVISIBLE);
        FaceDetectReceiver.detect(activity, this);
    }

    private void slim(final int progress) {
        // Slider moves are ignored until detection has answered, and in mode 10 after the manual
        // switch.
        if (faces == null || activity.currentMode != 8) {
            return;
        }
        final SlimFaceView faceView = activity.slimFaceView;
        // The bitmap and vertices are copied on the UI thread, so the worker thread works on its
        // own snapshot and can recycle the source copy when it is done.
        final Bitmap source = faceView.sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        final float[] verts = faceView.verts.clone();
        final ArrayList<FacePoint> slimmed = faces;
        final Handler handler = activity.messageHandler;
        activity.loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress 0..100 becomes 0..1, so 40 gives 0.4.
                SlimFaceView.slim(verts, slimmed, progress / 100f);
                Bitmap result = faceView.warp(source, verts);
                source.recycle();
                resultBitmap = result;
                // The message's what is 1 and its obj is the warped bitmap.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onFaceNotFound() {
    }

    @Override
    public void onFaceDetected(ArrayList<FacePoint> facePoints) {
        // Only stored; slimming begins with the next user move of seekBar.
        faces = facePoints;
    }
}
