package com.oppo.camera.main.glessential;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.oppo.camera.main.ui.FocusRingRenderer;
import com.oppo.camera.main.util.PreviewSizeCallback;

/**
 * Stand-in for the GL surface (see GLRender): draws the renderer's frame and the focus overlays.
 * It covers the preview area with the frame's shape; the width it has beyond the area is told
 * as an offset, half on each side, so that its holder can centre it.
 */
public class GLRootView extends View implements PreviewSizeCallback {

    /** Told the offset, in px, by which the view reaches past the preview area on the left. */
    public interface OffsetListener {
        void onOffset(int offset);
    }

    public GLRender render;
    public FocusRingRenderer overlay;
    private OffsetListener offsetListener;
    private final Rect frameRect = new Rect();

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsetListener(OffsetListener listener) {
        offsetListener = listener;
    }

    /** Runs the event on the renderer's thread, in turn with the frames. */
    public void queueEvent(Runnable event) {
        render.runOnGlThread(event);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        render.setViewport(width, height);
        int frameWidth = render.getFrameWidth();
        int frameHeight = render.getFrameHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = Math.max(width, Math.round((float) height * frameWidth / frameHeight));
        params.height = Math.max(height, Math.round((float) width * frameHeight / frameWidth));
        params.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
        if (offsetListener != null) {
            offsetListener.onOffset((params.width - width) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        frameRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(render.previewFrame(), null, frameRect, null);
        if (overlay != null) {
            overlay.drawFocusRing(canvas);
            overlay.drawCaptureRing(canvas);
            overlay.drawFaceBoxes(canvas);
        }
    }
}
