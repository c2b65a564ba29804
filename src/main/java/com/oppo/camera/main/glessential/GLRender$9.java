package com.oppo.camera.main.glessential;

/**
 * Queued before a camera reload: turns the renderer to the other camera and lets the frames of
 * that camera in.
 */
public final class GLRender$9 implements Runnable {
    final GLRender render;

    public GLRender$9(GLRender render) {
        this.render = render;
    }

    @Override
    public final void run() {
        render.isFrontCamera = !render.isFrontCamera;
        render.clearFrame();
    }
}
