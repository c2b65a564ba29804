package com.oppo.camera.main.glessential;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.oppo.camera.main.capture.SaveCallback;
import com.oppo.camera.main.filter.base.BaseFilter;
import com.oppo.camera.main.filter.helper.FilterFactory;
import com.oppo.camera.main.filter.helper.FilterType;
import com.oppo.camera.main.filter.image.effect.VignetteFilter;
import com.oppo.camera.main.filtercontrol.LevelFilter;
import com.oppo.camera.main.recorder.MediaEncoder;
import com.oppo.camera.main.recorder.RecorderPair;
import com.oppo.camera.main.ui.CameraApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GL renderer, which needs a GPU: it renders on the CPU. Each preview frame of
 * the camera (NV21) is turned upright into a bitmap that GLRootView draws; until the first frame
 * arrives it draws a plain frame of the preview size, so that capture still runs through here.
 * The filters and the live beauty act here on the CPU too, on the preview and on the photo: the
 * skin soften (the frame mixed with a blurred copy by the soften level), the tone (a lift towards
 * white), facelift and eyes (a mesh warp about the middle of the frame, where a selfie's face is;
 * no face landmarks are found), then the filter chain (a colour transform per filter, the
 * vignette). Its "GL thread" is a queue on the main thread. A recording takes what the preview
 * shows, as a photo would have it, at half its size RECORD_FRAME_RATE times a second, into an
 * MP4 file (MediaEncoder); it has no sound.
 */
public class GLRender implements Camera.PreviewCallback {
    static final long FRAME_INTERVAL = 33L;
    static final int PLAIN_COLOR = Color.rgb(55, 71, 79);
    static final int RECORD_FRAME_RATE = 10;

    public boolean isFrontCamera;
    public final Handler renderQueue = new Handler(Looper.getMainLooper());
    public GLRootView rootView;

    /** The filters each frame goes through, in order; currentFilter is the one picked. */
    public final List<BaseFilter> filterChain = new ArrayList<>();
    public BaseFilter currentFilter;
    public final FilterPipeline filterPipeline = new FilterPipeline();
    public FilterType filterType = FilterType.NORMAL;
    /** The vignette's strength, kept for the next time it is picked. */
    public float vignetteStrength = 0.5f;
    /** The live beauty: skin soften (its level), tone (its level), facelift and eyes 0..100. */
    public final LevelFilter softenFilter = new LevelFilter(CameraApplication.getAppContext());
    public final LevelFilter toneFilter = new LevelFilter(CameraApplication.getAppContext());
    public int faceliftLevel;
    public int eyesLevel;
    /** While set, the preview shows the frame without filter and beauty. */
    public boolean compare;
    /** Food mode's colour temperature: warmer (red up, blue down) or cooler. */
    public final BaseFilter temperatureFilter = new BaseFilter(CameraApplication.getAppContext());
    /** Tilt-shift: TILT_NONE, TILT_CIRCLE (blur about a sharp middle) or TILT_BAND (miniature: a sharp band across). */
    public int tiltShift;
    public static final int TILT_NONE = 0;
    public static final int TILT_CIRCLE = 1;
    public static final int TILT_BAND = 2;
    /** The encoders of the recording running, null when none runs. */
    public RecorderPair recorderPair;
    private SaveCallback recordCallback;
    private final Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            recorderPair.first.encode(recordFrame());
            renderQueue.postDelayed(this, 1000L / RECORD_FRAME_RATE);
        }
    };

    /** Replaces filters in the chain. */
    public class FilterPipeline {
        public void replaceFilter(BaseFilter filter, int index) {
            if (filterChain.get(index) == currentFilter) {
                currentFilter = filter;
            }
            filterChain.set(index, filter);
            requestRender();
        }
    }

    {
        toneFilter.colorMatrix = new ColorMatrix(new float[] {
                0.7f, 0, 0, 0, 76, 0, 0.7f, 0, 0, 76, 0, 0, 0.7f, 0, 76, 0, 0, 0, 1, 0});
        toneFilter.setLevel(0);
        setFilter(FilterType.NORMAL);
    }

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

    /** The filter of the type becomes the chain; the vignette comes with the strength kept. */
    public void setFilter(FilterType type) {
        filterType = type;
        currentFilter = FilterFactory.create(type);
        if (currentFilter instanceof VignetteFilter) {
            ((VignetteFilter) currentFilter).strength = vignetteStrength;
        }
        filterChain.clear();
        filterChain.add(currentFilter);
        requestRender();
    }

    /** The frame as the preview shows it. */
    public Bitmap previewFrame() {
        return compare ? readFrame() : applyEffects(readFrame());
    }

    /** The frame through the live beauty and the filter chain. */
    public Bitmap applyEffects(Bitmap frame) {
        Bitmap out = frame;
        int level = softenFilter.lastLevel;
        if (level > 0) {
            Bitmap small = out;
            for (int halving = 0; halving < 3; halving++) {
                small = Bitmap.createScaledBitmap(small, Math.max(1, small.getWidth() / 2), Math.max(1, small.getHeight() / 2), true);
            }
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(Math.min(255, level * 6));
            out = out.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(out).drawBitmap(Bitmap.createScaledBitmap(small, out.getWidth(), out.getHeight(), true), 0, 0, paint);
        }
        out = toneFilter.apply(out);
        float w = out.getWidth();
        float h = out.getHeight();
        out = warp(out, w / 2, h / 2, w * 0.45f, -faceliftLevel / 500f);
        out = warp(out, w * 0.4f, h * 0.45f, w * 0.12f, eyesLevel / 250f);
        out = warp(out, w * 0.6f, h * 0.45f, w * 0.12f, eyesLevel / 250f);
        for (BaseFilter filter : filterChain) {
            out = filter.apply(out);
        }
        out = temperatureFilter.apply(out);
        return tiltShift != TILT_NONE ? tiltShift(out) : out;
    }

    /** Shift 0 is neutral; -0.3 to 0.6 go from cool to warm. */
    public void setColorTemperature(float shift) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1 + shift, 1, 1 - shift, 1);
        temperatureFilter.colorMatrix = shift != 0 ? matrix : null;
        requestRender();
    }

    /** The frame blurred but for the sharp circle or band of the tilt-shift. */
    Bitmap tiltShift(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, w / 8), Math.max(1, h / 8), true);
        Bitmap out = Bitmap.createScaledBitmap(small, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        Path sharp = new Path();
        if (tiltShift == TILT_CIRCLE) {
            sharp.addCircle(w / 2f, h / 2f, Math.min(w, h) * 0.3f, Path.Direction.CW);
        } else {
            sharp.addRect(0, h * 0.35f, w, h * 0.65f, Path.Direction.CW);
        }
        Canvas canvas = new Canvas(out);
        canvas.clipPath(sharp);
        canvas.drawBitmap(frame, 0, 0, null);
        return out;
    }

    /** Moves the picture within radius of (x, y) outwards (amount > 0) or inwards, most at the middle. */
    static Bitmap warp(Bitmap frame, float x, float y, float radius, float amount) {
        if (amount == 0) {
            return frame;
        }
        int cells = 16;
        float[] verts = new float[(cells + 1) * (cells + 1) * 2];
        int k = 0;
        for (int j = 0; j <= cells; j++) {
            for (int i = 0; i <= cells; i++) {
                float dx = frame.getWidth() * i / (float) cells - x;
                float dy = frame.getHeight() * j / (float) cells - y;
                float pull = Math.max(0, 1 - (float) Math.hypot(dx, dy) / radius) * amount;
                verts[k++] = x + dx * (1 + pull);
                verts[k++] = y + dy * (1 + pull);
            }
        }
        Bitmap out = frame.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmapMesh(frame, cells, cells, verts, 0, null, 0, null);
        return out;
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

    /** The captured frame through the effects, cut about its centre to the shape of the preview area. */
    public Bitmap processFrame(Bitmap bitmap) {
        bitmap = applyEffects(bitmap);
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

    /** Records into the file until stopRecording, which tells the callback when the file is written. */
    public void startRecording(File file, SaveCallback callback) throws IOException {
        Bitmap frame = recordFrame();
        recorderPair = new RecorderPair(new MediaEncoder(file.getPath(), frame.getWidth(), frame.getHeight(), RECORD_FRAME_RATE), null);
        recordCallback = callback;
        recordTask.run();
    }

    public void stopRecording() {
        if (recorderPair == null) {
            return;
        }
        renderQueue.removeCallbacks(recordTask);
        RecorderPair pair = recorderPair;
        recorderPair = null;
        try {
            pair.first.stop();
            recordCallback.onSaved(null);
        } catch (RuntimeException e) {
            recordCallback.onSaved(e);
        }
    }

    /** A frame of the recording: the photo of the moment at half size, its sides even. */
    Bitmap recordFrame() {
        Bitmap photo = processFrame(captureFrame());
        return Bitmap.createScaledBitmap(photo, photo.getWidth() / 4 * 2, photo.getHeight() / 4 * 2, true);
    }

    /** Width and height of the upright frame. */
    int getFrameWidth() {
        return orientation % 180 != 0 ? previewHeight : previewWidth;
    }

    int getFrameHeight() {
        return orientation % 180 != 0 ? previewWidth : previewHeight;
    }

    /**
     * Queued before a camera reload: turns the renderer to the other camera and lets the frames of
     * that camera in.
     */
    public static final class SwitchCameraTask implements Runnable {
        final GLRender render;

        public SwitchCameraTask(GLRender render) {
            this.render = render;
        }

        @Override
        public final void run() {
            render.isFrontCamera = !render.isFrontCamera;
            render.clearFrame();
        }
    }
}
