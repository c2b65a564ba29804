/*
 * Collects a set number of preview frames, one per timer tick, and stitches them into one square
 * collage that is saved to a new file along with a 100 px wide thumbnail. setCollageMode picks the
 * layout and how many frames it needs. startTimer schedules ticks that capture and process a frame
 * on the GL thread and pass it to addBitmap. addBitmap moves the indicator forward and, on the
 * last frame, stops the timer, calls the compose helper for the layout, clears state with reset
 * and hands the result to BitmapSaver. Each compose helper sizes the output from the first frame
 * and crops centred strips or squares from every frame.
 */
package com.oppo.camera.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;

import com.base.common.toast.ToastUtil;
import com.oppo.camera.main.capture.SaveCallback;
import com.oppo.camera.main.ui.module.CollageIndicatorView;
import com.oppo.camera.main.util.BitmapSaver;
import com.oppo.camera.main.util.PictureNames;
import com.oppo.reno5.expert.selfie.camera.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CollageController {
    /**
     * Starts at 0, which matches no layout. setCollageMode assigns it and derives targetCount from
     * it, and addBitmap branches on it to pick the compose helper.
     */
    int collageMode = 0;     //1: 左右, 2: 上下, 3: 四宫格  4: 左中右  5: 上中下  6: 九宫格
    /**
     * Frames needed for the current layout: 2, 3, 4 or 9 as set by setCollageMode. It stays 0
     * until a known mode is chosen.
     */
    private int targetCount = 0;
    /** Cancelled when the camera screen is destroyed. */
    final Timer timer = new Timer();
    /**
     * 1 while a capture task is scheduled, 0 otherwise. It is volatile so a write from one thread,
     * such as the GL-thread call to stopTimer inside addBitmap, is seen by the others.
     */
    private volatile int timerState = 0;
    CollageIndicatorView indicator;
    /**
     * Frames collected so far for the current collage, in capture order, and that order fixes each
     * frame's slot in the layout. reset clears the list without recycling the frames.
     */
    List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Target of the most recent save. The SaveCallback reads this field, not a local copy, when it
     * fires.
     */
    File outputFile = null;

    /**
     * Current repeating capture task, or null once stopTimer has cancelled it. The GL-thread job
     * checks it so that frames captured after cancellation are dropped.
     */
    TimerTask timerTask;
    CameraActivity activity;

    public CollageController(CameraActivity activity, CollageIndicatorView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    /**
     * Appends one frame. Until the list holds targetCount - 1 frames it only advances the
     * indicator; the call that brings it to targetCount composes, saves and resets. For layout 3
     * (targetCount 4) the first three calls see sizes 0, 1 and 2, all below 3, and show indices 1
     * to 3; the fourth sees 3 and composes. With targetCount 0 no size is below -1, so the first
     * call goes straight to composing, matches no layout and shows the error toast.
     */
    public void addBitmap(Bitmap bmp) {
        if (bitmaps.size() < targetCount -1) {
            bitmaps.add(bmp);
            // 显示进度
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Indicator views are touched only on the UI thread, and the list size is read
                    // when this runnable runs, not when it is posted.
                    indicator.setIndex(bitmaps.size());
                }
            });
        } else {
            // Stopping first keeps the repeating task from delivering more frames while this one
            // is composed and saved.
            if (isTimerRunning()) {
                stopTimer();
            }
            bitmaps.add(bmp);
            // 显示进度
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Index 0 sets the indicator back to the start once all frames are in.
                    indicator.setIndex(0);
                }
            });
            // 开始拼接
            Bitmap result = null;
            // Each helper reads only as many frames as its layout uses, taken from the front of
            // the list.
            if (collageMode == 1) {
                result = composeHorizontalPair(bitmaps);
            } else if (collageMode == 2) {
                result = composeVerticalPair(bitmaps);
            } else if (collageMode == 3) {
                result = composeGrid2x2(bitmaps);
            } else if (collageMode == 4) {
                result = composeHorizontalTriple(bitmaps);
            } else if (collageMode == 5) {
                result = composeVerticalTriple(bitmaps);
            } else if (collageMode == 6) {
                result = composeGrid3x3(bitmaps);
            }

            // This must come after composition because the helpers read from bitmaps. reset
            // empties the list for the next round even when saving fails below.
            reset();
            // 保存
            if (result != null) {
                // If no output file can be created, the method returns silently: the collage is
                // already composed, the frame list is cleared and no toast is shown.
                try {
                    outputFile = activity.displayHelper.createOutputFile(PictureNames.newFileName());
                } catch (IOException e) {
                    return;
                } catch (Exception e) {
                    return;
                }
                // Runs when BitmapSaver finishes. On success it shows the picture, or, with no
                // activity, falls back to a local broadcast through the application context. A
                // non-null exception is ignored.
                SaveCallback callback = new SaveCallback() {
                    @Override
                    public void onSaved(Exception e) {
                        if (e == null) {
                            if (activity != null) {
                                activity.showSavedPicture(outputFile.getAbsolutePath());
                            } else {
                                Context context = CameraApplication.getInstance();
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_review_picture"));
                            }
                        }
                    }
                };

                BitmapSaver.save(result, outputFile.getAbsolutePath(), callback);

                // The latest-file record and the thumbnail are set right after the save starts,
                // without waiting for the callback.
                activity.cameraController.state.setLatestFile(outputFile);

                // Scale factor that maps the width to 100 px. It is applied to both axes to keep
                // proportions: a 1440 x 1440 collage gives 100/1440 ≈ 0.069 and a 100 x 100
                // thumbnail.
                float scaleWidth = 100f / result.getWidth();

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleWidth);
                activity.collageActive = true;
                // Passing filter=true smooths the downscale into the thumbnail.
                Bitmap thumbnail = Bitmap.createBitmap(result, 0, 0,
                        result.getWidth(), result.getHeight(), matrix, true);
                activity.cameraController.state.putThumbnail(outputFile.getAbsolutePath(), thumbnail);

                activity.setGalleryHighlight(false);
            } else {
                // Reached when the mode matched no layout, or when composeGrid3x3 ran out of
                // memory twice.
                ToastUtil.makeText(activity, R.string.error).show();
            }
        }


    }

    // 拼接两张图如左右或者上下模式
    private static Bitmap composeHorizontalPair(List<Bitmap> bitmaps) {
        // Builds a square whose side is the first frame's height and fills it with two
        // side-by-side strips. Each strip is a horizontally centred crop height/2 wide and full
        // height. For 1080 x 1440 frames the output is 1440 x 1440, the strips are 720 wide, cut
        // from x = (1080 - 720) / 2 = 180 and placed at x 0 and 720. Needs width ≥ height/2 and
        // the second frame at least as large as the first, or createBitmap throws
        // IllegalArgumentException.
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();

        int outSize = height;
        Bitmap bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);

        Bitmap tmpBmp = bitmaps.get(0);
        Bitmap tmpBmp1 = bitmaps.get(1);

        int outHeight = outSize;
        int outWidth = outSize/2;
        int sx = (width - outWidth) / 2;
        int sy = 0;
        Bitmap halfBmp = Bitmap.createBitmap(tmpBmp, sx, sy, outWidth, outHeight);
        Bitmap halfBmp1 = Bitmap.createBitmap(tmpBmp1, sx, sy, outWidth, outHeight);

        Canvas cs = new Canvas(bmp);
        Paint paint = new Paint();
        cs.drawBitmap(halfBmp, 0, 0, paint);
        cs.drawBitmap(halfBmp1, outWidth, 0, paint);


        // Only the intermediate crops are recycled; the input frames and the returned bitmap stay
        // live.
        halfBmp.recycle();
        halfBmp1.recycle();
        return bmp;
    }

    private static Bitmap composeVerticalPair(List<Bitmap> bitmaps) {
        // Mirror of the side-by-side case: the square's side is the first frame's width, and each
        // frame gives a vertically centred, full-width strip width/2 tall. For 1080 x 1440 frames
        // the output is 1080 x 1080, with strips 540 tall taken from y = (1440 - 540) / 2 = 450
        // and drawn at y 0 and 540.
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();

        int outSize = width;
        Bitmap bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);

        Bitmap tmpBmp = bitmaps.get(0);
        Bitmap tmpBmp1 = bitmaps.get(1);

        int outHeight = outSize/2;
        int outWidth = outSize;
        int sx = 0;
        int sy = (height - outHeight) / 2;

        //裁剪大小
        Bitmap halfBmp = Bitmap.createBitmap(tmpBmp, sx, sy, outWidth, outHeight);
        Bitmap halfBmp1 = Bitmap.createBitmap(tmpBmp1, sx, sy, outWidth, outHeight);

        Canvas cs = new Canvas(bmp);
        Paint paint = new Paint();
        cs.drawBitmap(halfBmp, 0, 0, paint);
        cs.drawBitmap(halfBmp1, 0, outHeight, paint);

        halfBmp.recycle();
        halfBmp1.recycle();
        return bmp;
    }

    // 四宫格模式
    private static Bitmap composeGrid2x2(List<Bitmap> bitmaps) {
        // Makes a 2*width square from four centred width x width crops, one per quadrant in list
        // order: top-left, top-right, bottom-left, bottom-right. For 1080 x 1440 frames the output
        // is 2160 x 2160, with crops from y = (1440 - 1080) / 2 = 180 drawn at (0,0), (1080,0),
        // (0,1080) and (1080,1080). Frames must be at least as tall as they are wide.
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();

        int outSize = width * 2;
        Bitmap bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);

        Bitmap tmpBmp = bitmaps.get(0);
        Bitmap tmpBmp1 = bitmaps.get(1);
        Bitmap tmpBmp2 = bitmaps.get(2);
        Bitmap tmpBmp3 = bitmaps.get(3);

        int outHeight = width;
        int outWidth = width;
        int sx = 0;
        int sy = (height - outWidth) / 2;
        Bitmap halfBmp = Bitmap.createBitmap(tmpBmp, sx, sy, outWidth, outHeight);
        Bitmap halfBmp1 = Bitmap.createBitmap(tmpBmp1, sx, sy, outWidth, outHeight);
        Bitmap halfBmp2 = Bitmap.createBitmap(tmpBmp2, sx, sy, outWidth, outHeight);
        Bitmap halfBmp3 = Bitmap.createBitmap(tmpBmp3, sx, sy, outWidth, outHeight);

        Canvas cs = new Canvas(bmp);
        Paint paint = new Paint();
        cs.drawBitmap(halfBmp, 0, 0, paint);
        cs.drawBitmap(halfBmp1, width, 0, paint);
        cs.drawBitmap(halfBmp2, 0, width, paint);
        cs.drawBitmap(halfBmp3, width, width, paint);

        halfBmp.recycle();
        halfBmp1.recycle();
        halfBmp2.recycle();
        halfBmp3.recycle();
        return bmp;
    }

    //三等分模式
    private static Bitmap composeHorizontalTriple(List<Bitmap> bitmaps) {
        // Square whose side is the first frame's height, split into three full-height columns each
        // height/3 wide, cropped from the horizontal centre. For 1080 x 1440 frames the strips are
        // 480 wide, taken from x = (1080 - 480) / 2 = 300 and placed at x 0, 480 and 960.
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();

        int outSize = height;
        Bitmap bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);

        Bitmap tmpBmp = bitmaps.get(0);
        Bitmap tmpBmp1 = bitmaps.get(1);
        Bitmap tmpBmp2 = bitmaps.get(2);

        int outHeight = outSize;
        int outWidth = outSize/3;
        int sx = (width - outWidth) / 2;
        int sy = 0;

        //切出来的大小
        Bitmap halfBmp = Bitmap.createBitmap(tmpBmp, sx, sy, outWidth, outHeight);
        Bitmap halfBmp1 = Bitmap.createBitmap(tmpBmp1, sx, sy, outWidth, outHeight);
        Bitmap halfBmp2 = Bitmap.createBitmap(tmpBmp2, sx, sy, outWidth, outHeight);

        Canvas cs = new Canvas(bmp);
        Paint paint = new Paint();
        cs.drawBitmap(halfBmp, 0, 0, paint);
        cs.drawBitmap(halfBmp1, outWidth, 0, paint);
        // The third x is outSize * 2 / 3 rather than 2 * outWidth, and the two differ when the
        // side is not divisible by 3: a side of 1442 gives strips 480 wide but a third x of 961.
        cs.drawBitmap(halfBmp2, outSize * 2 / 3, 0, paint);

        halfBmp.recycle();
        halfBmp1.recycle();
        halfBmp2.recycle();
        return bmp;
    }

    private static Bitmap composeVerticalTriple(List<Bitmap> bitmaps) {
        // Square whose side is the first frame's width, split into three full-width rows each
        // width/3 tall, cropped from the vertical centre. For 1080 x 1440 frames the rows are 360
        // tall, taken from y = (1440 - 360) / 2 = 540 and placed at y 0, 360 and 720.
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();

        int outSize = width;
        Bitmap bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);

        Bitmap tmpBmp = bitmaps.get(0);
        Bitmap tmpBmp1 = bitmaps.get(1);
        Bitmap tmpBmp2 = bitmaps.get(2);

        int outHeight = outSize/3;
        int outWidth = outSize;
        int sx = 0;
        int sy = (height - outHeight) / 2;

        Bitmap halfBmp = Bitmap.createBitmap(tmpBmp, sx, sy, outWidth, outHeight);
        Bitmap halfBmp1 = Bitmap.createBitmap(tmpBmp1, sx, sy, outWidth, outHeight);
        Bitmap halfBmp2 = Bitmap.createBitmap(tmpBmp2, sx, sy, outWidth, outHeight);

        Canvas cs = new Canvas(bmp);
        Paint paint = new Paint();
        cs.drawBitmap(halfBmp, 0, 0, paint);
        cs.drawBitmap(halfBmp1, 0, outHeight, paint);
        // As in the column layout, the last row's y comes from outSize * 2 / 3, which can land one
        // pixel past 2 * outHeight.
        cs.drawBitmap(halfBmp2, 0, outSize * 2 / 3, paint);

        halfBmp.recycle();
        halfBmp1.recycle();
        halfBmp2.recycle();
        return bmp;
    }

    // 九宫格模式
    private static Bitmap composeGrid3x3(List<Bitmap> bitmaps) {
        // Makes a 3*width square from nine centred width x width crops, filled row by row in list
        // order. The ARGB_8888 attempt needs 4 bytes per pixel, which for 1080-wide frames is 3240
        // x 3240 x 4 ≈ 42 MB. OutOfMemoryError is therefore caught and the same layout is retried.
        try {
            int width = bitmaps.get(0).getWidth();
            int height = bitmaps.get(0).getHeight();

            int outSize = width * 3;

            Bitmap bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);
            Bitmap tmpBmp = bitmaps.get(0);

            // Excess height, halved below so each square crop is vertically centred: 1440 - 1080 =
            // 360 gives a crop starting at y 180.
            int sy = height - width;

            Bitmap halfBmp = Bitmap.createBitmap(tmpBmp, 0, sy / 2, width, width);
            Bitmap halfBmp1 = Bitmap.createBitmap(bitmaps.get(1), 0, sy / 2, width, width);
            Bitmap halfBmp2 = Bitmap.createBitmap(bitmaps.get(2), 0, sy / 2, width, width);
            Bitmap halfBmp3 = Bitmap.createBitmap(bitmaps.get(3), 0, sy / 2, width, width);
            Bitmap halfBmp4 = Bitmap.createBitmap(bitmaps.get(4), 0, sy / 2, width, width);
            Bitmap halfBmp5 = Bitmap.createBitmap(bitmaps.get(5), 0, sy / 2, width, width);
            Bitmap halfBmp6 = Bitmap.createBitmap(bitmaps.get(6), 0, sy / 2, width, width);
            Bitmap halfBmp7 = Bitmap.createBitmap(bitmaps.get(7), 0, sy / 2, width, width);
            Bitmap halfBmp8 = Bitmap.createBitmap(bitmaps.get(8), 0, sy / 2, width, width);

            Canvas cs = new Canvas(bmp);
            Paint paint = new Paint();
            cs.drawBitmap(halfBmp, 0f, 0f, paint);
            cs.drawBitmap(halfBmp1, width, 0f, paint);
            cs.drawBitmap(halfBmp2, width * 2f, 0f, paint);
            cs.drawBitmap(halfBmp3, 0f, width, paint);
            cs.drawBitmap(halfBmp4, width, width, paint);
            cs.drawBitmap(halfBmp5, width * 2f, width, paint);
            cs.drawBitmap(halfBmp6, 0f, width*2, paint);
            cs.drawBitmap(halfBmp7, width, width*2, paint);
            cs.drawBitmap(halfBmp8, width * 2f, width*2, paint);

            halfBmp.recycle();
            halfBmp1.recycle();
            halfBmp2.recycle();
            halfBmp3.recycle();
            halfBmp4.recycle();
            halfBmp5.recycle();
            halfBmp6.recycle();
            halfBmp7.recycle();
            halfBmp8.recycle();
            return bmp;
        } catch (OutOfMemoryError error) {
            // 内存不足时改用 RGB_565 重试
            try {
                int width = bitmaps.get(0).getWidth();
                int height = bitmaps.get(0).getHeight();

                int outSize = width * 3;

                // RGB_565 uses 2 bytes per pixel and has no alpha channel, so the retry needs
                // about half the output memory.
                Bitmap bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.RGB_565);
                Bitmap tmpBmp = bitmaps.get(0);

                int sy = height - width;

                Bitmap halfBmp = Bitmap.createBitmap(tmpBmp, 0, sy / 2, width, width);
                Bitmap halfBmp1 = Bitmap.createBitmap(bitmaps.get(1), 0, sy / 2, width, width);
                Bitmap halfBmp2 = Bitmap.createBitmap(bitmaps.get(2), 0, sy / 2, width, width);
                Bitmap halfBmp3 = Bitmap.createBitmap(bitmaps.get(3), 0, sy / 2, width, width);
                Bitmap halfBmp4 = Bitmap.createBitmap(bitmaps.get(4), 0, sy / 2, width, width);
                Bitmap halfBmp5 = Bitmap.createBitmap(bitmaps.get(5), 0, sy / 2, width, width);
                Bitmap halfBmp6 = Bitmap.createBitmap(bitmaps.get(6), 0, sy / 2, width, width);
                Bitmap halfBmp7 = Bitmap.createBitmap(bitmaps.get(7), 0, sy / 2, width, width);
                Bitmap halfBmp8 = Bitmap.createBitmap(bitmaps.get(8), 0, sy / 2, width, width);

                Canvas cs = new Canvas(bmp);
                Paint paint = new Paint();
                cs.drawBitmap(halfBmp, 0f, 0f, paint);
                cs.drawBitmap(halfBmp1, width, 0f, paint);
                cs.drawBitmap(halfBmp2, width * 2f, 0f, paint);
                cs.drawBitmap(halfBmp3, 0f, width, paint);
                cs.drawBitmap(halfBmp4, width, width, paint);
                cs.drawBitmap(halfBmp5, width * 2f, width, paint);
                cs.drawBitmap(halfBmp6, 0f, width*2, paint);
                cs.drawBitmap(halfBmp7, width, width*2, paint);
                cs.drawBitmap(halfBmp8, width * 2f, width*2, paint);

                halfBmp.recycle();
                halfBmp1.recycle();
                halfBmp2.recycle();
                halfBmp3.recycle();
                halfBmp4.recycle();
                halfBmp5.recycle();
                halfBmp6.recycle();
                halfBmp7.recycle();
                halfBmp8.recycle();
                return bmp;
            } catch (OutOfMemoryError error1) {

                // A second failure yields null, which addBitmap reports with the error toast.
                return null;
            }
        }
    }

    /**
     * Does nothing if the mode is unchanged, so reselecting the current layout keeps any frames
     * already collected. A new mode discards collected frames and stops any capture before
     * targetCount is updated. A value outside 1 to 6 is still stored and passed to the indicator,
     * but leaves targetCount as it was.
     */
    public void setCollageMode(int mode) {
        if (collageMode != mode) {
            collageMode = mode;
            reset();
            if (collageMode == 1) {
                targetCount = 2;
            } else if (collageMode == 2) {
                targetCount = 2;
            } else if (collageMode == 3) {
                targetCount = 4;
            } else if (collageMode == 4) {
                targetCount = 3;
            } else if (collageMode == 5) {
                targetCount = 3;
            } else if (collageMode == 6) {
                targetCount = 9;
            }
            indicator.setCollageFlag(mode);
        }
    }

    /**
     * Drops collected frames without recycling them and cancels any scheduled capture. When idle
     * it only clears the list, since stopTimer checks isTimerRunning first.
     */
    public void reset() {
        bitmaps.clear();
        if (isTimerRunning()) {
            stopTimer();
        }
    }

    /**
     * Starts periodic capture: after timerInterval ms, and every timerInterval ms after that, the
     * timer thread posts a job to the GL thread. That job captures and processes one preview frame
     * and hands it to addBitmap. The task ends itself when addBitmap receives the last frame and
     * calls stopTimer.
     */
    public void startTimer(final long timerInterval) {
        // Set before scheduling so that isTimerRunning reports true as soon as this method
        // returns.
        timerState = 1;

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Capture is posted to the GL thread; the timer thread does no rendering itself.
                activity.glRender.runOnGlThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.glRender.prepareCapture();
                        Bitmap bmp = activity.glRender.captureFrame();
                        Bitmap processed = activity.glRender.processFrame(bmp);
                        // A null task means stopTimer ran after this tick was posted. The captured
                        // frame is then dropped instead of being added to a collage that has been
                        // reset.
                        if (timerTask != null) {
                            if (timerInterval > 0) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Shutter feedback runs on the UI thread, and any
                                            // exception it throws is swallowed so it cannot stop
                                            // the frame from being added.
                                            activity.playShutterEffect();
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                            }
                            addBitmap(processed);
                        }
                    }
                });

            }
        };

        // With Timer.schedule(task, delay, period), the first capture waits one full interval.
        timer.schedule(timerTask, timerInterval, timerInterval);
    }

    /**
     * Cancelling stops future runs but does not withdraw a GL job already posted; the null check
     * inside that job covers that case.
     */
    private void stopTimer() {
        if (isTimerRunning()) {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            timerState = 0;
        }
    }

    private boolean isTimerRunning() {
        return timerState == 1;
    }

}
