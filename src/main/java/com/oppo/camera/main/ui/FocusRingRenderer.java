/*
 * Draws camera overlays on a Canvas: the focus ring at the touch point or the centre, a short
 * capture-feedback ring at the centre, and a frame over each confident face. Focus state, faces
 * and the coordinate matrix are read from activity.cameraController on every call. The renderer
 * itself keeps only the shared Paint, the capture animation's start time and a focus-success flag.
 * Ring radii are derived from elapsed milliseconds, so drawing repeatedly produces the shrink
 * animation. With the focus-shoot preference on, drawFocusRing also writes the ring's box into
 * CameraActivity's static focus fields and zeroes them again after a delay through handler.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.oppo.camera.main.device.CameraDevice;
import com.blankj.utilcode.util.SizeUtils;
import com.oppo.camera.main.glessential.CameraController;
import com.oppo.reno5.expert.selfie.camera.R;

public final class FocusRingRenderer {
    public CameraActivity activity;
    /**
     * Shared by every draw method. Each one sets its own colour and style before drawing and sets
     * the style back to FILL after.
     */
    public Paint paint;
    public Bitmap smileBitmap;
    /**
     * Frame drawable stretched over each detected face; bitmapRect holds its full source bounds.
     */
    private Bitmap dotBitmap;
    /**
     * Reused for every face: it is set from the face rect, then mapped in place into preview
     * coordinates.
     */
    private final RectF dotRect = new RectF();
    private Rect bitmapRect = new Rect();
    public static boolean sEnabled;
    public SharedPreferences prefs;

    public long displayDuration = 10000;
    public long startTime = 0;

    public FocusRingRenderer(CameraActivity activity) {
        this.activity = activity;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smileBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_smile);
        dotBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_face_frame);
        bitmapRect = new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight());
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        focusBitmap = BitmapFactory.decodeResource(activity.getResources(),
                com.oppo.reno5.expert.selfie.camera.R.drawable.ic_focus_take_pic);
    }

    /**
     * Starts the capture-ring animation only if none is running, so repeated calls do not restart
     * its clock. drawCaptureRing ends it after 700 ms.
     */
    public void startAnimation(boolean hasFocus) {
        if (hasFocus && (!animating)) {
            animating = true;
            animStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Also zeroes the start time; drawCaptureRing skips drawing while animating is false.
     */
    public void stopAnimation() {
        animating = false;
        animStartTime = 0;
    }

    /**
     * True only after a draw has seen focus success; a draw that sees focusing or failure clears
     * it.
     */
    private boolean focusLocked;
    /**
     * Bound to the Looper of the thread that constructs this renderer, which is where
     * resetRunnable runs.
     */
    private Handler handler = new Handler();
    private Bitmap focusBitmap;
    /**
     * Draws the ring for the current focus attempt, animating its radius from the controller's
     * focus time, and maintains the CameraActivity focus bounds. Nothing is drawn when
     * hideFocusRing is set or when the focus time is 0 or less. When no focus state is active, the
     * bounds are zeroed.
     */
    public void drawFocusRing(Canvas canvas) {
        float density = activity.getResources().getDisplayMetrics().density;
        CameraController controller = activity.cameraController;
        long duration = controller.getFocusTime();
        if (controller.state.hideFocusRing) {
            return;
        }
        if (controller.isFocusing() || controller.isFocusSuccess() || controller.isFocusFailed()) {
            if (duration > 0) {
                float size1 = 40.0f * density + 0.5f;
                float size2 = 45.0f * density + 0.5f;
                if (duration > 0) {
                    // The fraction is clamped to 1 and then doubled, so it runs from 0 to 2 over
                    // the first 500 ms. The radius 45dp*(1-f) + 40dp*f therefore falls from 45 dp
                    // to 35 dp. At density 3 it is 135.5 px at 0 ms, 120.5 px at 250 ms, and
                    // 2*120.5 - 135.5 = 105.5 px from 500 ms on.
                    float animFraction = duration / 500.0f;
                    if (animFraction > 1.0f) animFraction = 1.0f;
                    if (animFraction <= 1.0f) {
                        animFraction *= 2;
                    }
                    float animFraction1 = 1.0f - animFraction;
                    size1 = size2 * animFraction1 + (size1 * animFraction);
                }
                // Ring colour follows the controller's state: the success colour, the failure
                // colour, or white while focusing.
                if (controller.isFocusSuccess()) {
                    focusLocked = true;
                    paint.setColor(activity.getResources().getColor(R.color.focus_success));
                } else if (controller.isFocusFailed()) {
                    focusLocked = false;
                    paint.setColor(activity.getResources().getColor(R.color.focus_failed));
                } else {
                    focusLocked = false;
                    paint.setColor(Color.WHITE);
                }
                // focusLocked holds only while this focus has succeeded; a later focus that runs
                // or fails clears it.
                if (focusLocked){
                    paint.setColor(activity.getResources().getColor(R.color.focus_success));
                } else {
                    focusLocked = false;
                }

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);


                // The ring defaults to the canvas centre and moves to the touch point only when a
                // touch focus area is set.
                int cx = canvas.getWidth() / 2;
                int cy = canvas.getHeight() / 2;
                
                if (controller.hasFocusArea) {
                    Pair<Integer, Integer> xy = controller.getTouchFocusPoint();
                    cx = xy.first;
                    cy = xy.second;
                }

                canvas.save();
                // The clip box is the ring's bounds plus 10 px on each side, the same box
                // published below as the focus bounds.
                canvas.clipRect(cx - size1 - 10, cy - size1 - 10, cx + size1 + 10, cy + size1 + 10);
                canvas.drawCircle(cx, cy, size1, paint);
                canvas.restore();
                // With the focus-shoot preference on and the mode flag clear, the icon is drawn
                // inside the ring, inset 20 dp from its bounding box. The ring box is then
                // published through CameraActivity's static fields. At density 3 with a 105.5 px
                // radius, the icon square is 2 * (105.5 - 60) = 91 px wide.
                if (controller.isFocusSuccess() && !CameraActivity.isModeFlagSet()) {
                    boolean focusShoot = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_focus_shoot", false);
                    if (focusShoot) {
                        int margin = SizeUtils.dp2px(20f);
                        canvas.drawBitmap(focusBitmap, null, new RectF(cx-size1+margin, cy-size1+margin, cx+size1-margin, cy+size1-margin), paint);
                        CameraActivity.focusLeft = cx - size1 - 10;
                        CameraActivity.focusTop = cy - size1 - 10;
                        CameraActivity.focusRight = cx + size1 + 10;
                        CameraActivity.focusBottom = cy + size1 + 10;
                    }
                } else if (focusLocked && !CameraActivity.isModeFlagSet()) {
                    boolean focusShoot = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_focus_shoot", false);
                    if (focusShoot) {
                        int margin = SizeUtils.dp2px(20f);
                        canvas.drawBitmap(focusBitmap, null, new RectF(cx-size1+margin, cy-size1+margin, cx+size1-margin, cy+size1-margin), paint);
                        CameraActivity.focusLeft = cx - size1 - 10;
                        CameraActivity.focusTop = cy - size1 - 10;
                        CameraActivity.focusRight = cx + size1 + 10;
                        CameraActivity.focusBottom = cy + size1 + 10;
                    }
                }

                paint.setStyle(Paint.Style.FILL);

                // Schedules resetRunnable to zero the published bounds: after 3100 ms when
                // focus-shoot applies, otherwise after 1100 ms.
                if (controller.isFocusSuccess()) {
                    boolean focusShoot = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_focus_shoot", false);
                    long delayTime;
                    if (focusShoot && !CameraActivity.isModeFlagSet()) {
                        delayTime = 3100L;
                    } else {
                        delayTime = 1100L;
                    }
                    handler.postDelayed(resetRunnable, delayTime);
                }
            }
        } else {
            // No focus state is active, so the bounds are cleared at once instead of waiting for
            // resetRunnable.
            CameraActivity.focusLeft = 0;
            CameraActivity.focusTop = 0;
            CameraActivity.focusRight = 0;
            CameraActivity.focusBottom = 0;
        }
    }

    /**
     * Zeroes the four static focus bounds; drawFocusRing posts it after a focus success.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            CameraActivity.focusLeft = 0;
            CameraActivity.focusTop = 0;
            CameraActivity.focusRight = 0;
            CameraActivity.focusBottom = 0;
        }
    };

    /**
     * Wall-clock start of the capture-ring animation, or 0 when stopped.
     */
    private long animStartTime;
    private boolean animating;
    /**
     * Draws a shrinking ring at the canvas centre for 700 ms after startAnimation: white for the
     * first 500 ms, then in the success colour. The radius uses the same 45 dp to 35 dp formula as
     * the focus ring, so it reaches 35 dp at 500 ms and holds there. Nothing is drawn while either
     * tilt-shift mode is on or when there is no camera device.
     */
    public void drawCaptureRing(Canvas canvas) {
        if (activity.isTiltShiftOn()
                || activity.isTiltLineShift()) {
            return;
        }

        CameraDevice device = activity.cameraController.cameraDevice;
        float density = activity.getResources().getDisplayMetrics().density;
        if (device != null && animating) {
            long duration = System.currentTimeMillis() - animStartTime;
            if (duration <= 700) {
                float cx = canvas.getWidth() / 2.0f;
                float cy = canvas.getHeight() / 2.0f;
                float size1 = 40.0f * density + 0.5f;
                float size2 = 45.0f * density + 0.5f;
                float animFraction = duration / 500.0f;
                if (animFraction > 1.0f) animFraction = 1.0f;
                if (animFraction <= 1.0f) {
                    animFraction *= 2;
                }
                float animFraction1 = 1.0f - animFraction;
                float radius = size2 * animFraction1 + (size1 * animFraction);
                if (duration <= 500) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(activity.getResources().getColor(R.color.focus_success));
                }
                paint.setStrokeWidth(2.0f);
                paint.setStyle(Paint.Style.STROKE);
                canvas.save();
                canvas.clipRect(cx - radius - 10, cy - radius - 10, cx + radius + 10, cy + radius + 10);
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.restore();
                paint.setStyle(Paint.Style.FILL);
            } else {
                // Past 700 ms the animation ends, and later draws do nothing until startAnimation
                // is called again.
                animating = false;
            }
        }
    }

    /**
     * Overlays the face-frame drawable on each face with a score of 50 or more, mapping camera
     * coordinates to preview coordinates through the controller's matrix. It draws only when no
     * effect is applied. The face array is a static on CameraController, so null means nothing is
     * shown.
     */
    public void drawFaceBoxes(Canvas canvas) {
        CameraController controller = activity.cameraController;
        CameraDevice.Face[] faces = CameraController.faces;
        if (faces == null) {
            return;
        }
        if (!activity.effectApplied) {
            paint.setColor(activity.getResources().getColor(R.color.camera_accent));
            paint.setStyle(Paint.Style.STROKE);
            for (CameraDevice.Face face : faces) {
                // An exception on one face is swallowed so that the remaining faces are still
                // drawn.
                try {
                    if (face.score >= 50) {
                        dotRect.set(face.rect);
                        controller.updateCameraToPreviewMatrix();
                        controller.cameraToPreviewMatrix.mapRect(dotRect);
                        canvas.save();
                        canvas.clipRect(dotRect);
                        canvas.drawBitmap(dotBitmap, bitmapRect, dotRect, paint);
                        canvas.restore();
                    }
                } catch (Exception e) {
                }
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }

}
