/*
 * Briefly shows a label naming the active camera side, then fades it out over one second and
 * removes it from layout. The text depends on whether the renderer reports the front camera. If no
 * renderer exists, the label keeps its earlier text but still appears and fades.
 */
package com.oppo.camera.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivity$17 implements Runnable {
    final CameraActivity activity;
    final TextView label;

    CameraActivity$17(CameraActivity cameraactivity, TextView textview) {
        activity = cameraactivity;
        label = textview;
    }

    @Override
	public final void run() {
        if (activity.glRender != null) {
            if (activity.glRender.isFrontCamera) {
                label.setText(activity.getResources().getString(R.string.camera_selfie));
            } else {
                label.setText(activity.getResources().getString(R.string.camera_auto));
            }
        }
        label.setVisibility(View.VISIBLE);
        // The explicit start value of 1.0 resets alpha on each run, since the previous fade left
        // it at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(label, "alpha", new float[] {1.0F, 0.0F});
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public final void onAnimationEnd(Animator animator1) {
                // The label becomes GONE only when the fade ends; a cancelled fade leaves it
                // visible.
                label.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationCancel(Animator animator1) {
            }

            @Override
            public final void onAnimationRepeat(Animator animator1) {
            }

            @Override
            public final void onAnimationStart(Animator animator1) {
            }
        });
        animator.start();
    }
}
