/*
 * Hides the default camera hint; onLongPressEnd posts it 200 ms after release, so the hint stays
 * briefly visible.
 */
package com.oppo.camera.main.ui;

import android.view.View;

final class HideDefaultHintRunnable implements Runnable {
    final CameraActivityLongPressListener listener;

    HideDefaultHintRunnable(CameraActivityLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.defaultCameraHint.setVisibility(View.GONE);
    }
}
