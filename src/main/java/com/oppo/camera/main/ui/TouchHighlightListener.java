/*
 * Gives textView a pressed look while a finger is down or moving, and restores the normal color
 * and background on release.
 */
package com.oppo.camera.main.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oppo.reno5.expert.selfie.camera.R;

final class TouchHighlightListener implements View.OnTouchListener {
    final CameraActivity activity;
    final TextView textView;

    TouchHighlightListener(CameraActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Other actions leave the look unchanged.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                this.textView.setTextColor(-4374626);
                this.textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.textView.setTextColor(Color.WHITE);
                this.textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling, such as its
        // click listener, still receives it.
        return false;
    }
}
