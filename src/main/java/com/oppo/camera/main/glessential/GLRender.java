package com.oppo.camera.main.glessential;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the GL renderer, which needs a GPU: it renders on the CPU. Each preview frame of
 * the camera (NV21) is turned upright into a bitmap that GLRootView draws; until the first frame
 * arrives it draws a plain frame of the preview size, so that capture still runs through here.
 * Its "GL thread" is a queue on the main thread.
 */
public class GLRender implements Camera.PreviewCallback {
    static final long FRAME_INTERVAL = 33L;
    static final int PLAIN_COLOR = Color.rgb(55, 71, 79);

    public boolean isFrontCamera;
    public final Handler renderQueue = new Handler(Looper.getMainLooper());
    public GLRootView rootView;

    private int previewWidth = 640;
    private int previewHeight = 480;
    private int orientation = 90;
    private byte[] pendingFrame;
    private Bitmap frame;
    private boolean frameLocked;
    private int viewWidth;
    private int viewHeight;

    /** The size of the camera's preview frames and how to turn them upright. */
    public void setPreviewFormat(int width, int height, int orientation) {
        previewWidth = width;
        previewHeight = height;
        this.orientation = orientation;
        frame = null;
    }

    /** The size of the preview area on screen; captures are cut to its shape. */
    public void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!frameLocked) {
            pendingFrame = data;
            requestRender();
        }
    }

    public void requestRender() {
        if (rootView != null) {
            rootView.postInvalidate();
        }
    }

    public void runOnGlThread(Runnable runnable) {
        renderQueue.post(runnable);
    }

    /** Runs the task once the given number of frames have been rendered. */
    public void scheduleRender(int frames, Runnable runnable, Object token) {
        renderQueue.postDelayed(runnable, frames * FRAME_INTERVAL);
    }

    /** Keeps the frame shown now: new preview frames are dropped until clearFrame. */
    public void lockFrame() {
        frameLocked = true;
    }

    void clearFrame() {
        frameLocked = false;
        pendingFrame = null;
        frame = null;
    }

    /** Takes the newest preview frame in, so that a capture gets the latest picture. */
    public void prepareCapture() {
        if (pendingFrame != null) {
            frame = upright(pendingFrame);
            pendingFrame = null;
        }
    }

    /** The frame as shown: the newest preview frame upright, or a plain frame before one arrives. */
    public Bitmap readFrame() {
        prepareCapture();
        if (frame == null) {
            frame = Bitmap.createBitmap(getFrameWidth(), getFrameHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(PLAIN_COLOR);
        }
        return frame;
    }

    public Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap captureFrame() {
        return copyBitmap(readFrame());
    }

    /** The captured frame cut, about its centre, to the shape of the preview area. */
    public Bitmap processFrame(Bitmap bitmap) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float shape = (float) viewWidth / viewHeight;
        int cutWidth = Math.min(width, Math.round(height * shape));
        int cutHeight = Math.min(height, Math.round(width / shape));
        return Bitmap.createBitmap(bitmap, (width - cutWidth) / 2, (height - cutHeight) / 2, cutWidth, cutHeight);
    }

    private Bitmap upright(byte[] nv21) {
        Bitmap raw = Bitmap.createBitmap(nv21ToArgb(nv21, previewWidth, previewHeight), previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (isFrontCamera) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(raw, 0, 0, previewWidth, previewHeight, matrix, true);
    }

    static int[] nv21ToArgb(byte[] yuv, int width, int height) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            int uv = width * height + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (0xff & yuv[j * width + i]) - 16) * 1192;
                if ((i & 1) == 0) {
                    v = (0xff & yuv[uv++]) - 128;
                    u = (0xff & yuv[uv++]) - 128;
                }
                int r = Math.min(262143, Math.max(0, y + 1634 * v));
                int g = Math.min(262143, Math.max(0, y - 833 * v - 400 * u));
                int b = Math.min(262143, Math.max(0, y + 2066 * u));
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return argb;
    }

    /** Width and height of the upright frame. */
    int getFrameWidth() {
        return orientation % 180 != 0 ? previewHeight : previewWidth;
    }

    int getFrameHeight() {
        return orientation % 180 != 0 ? previewWidth : previewHeight;
    }
}
