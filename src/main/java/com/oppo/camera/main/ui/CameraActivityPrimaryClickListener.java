/*
 * Handles a tap in two ways. During a recording it alternates pause and resume on both recorders
 * of the renderer's RecorderPair. It also keeps the paused-time bookkeeping in CameraController
 * and switches thumbnailView and the blinking of the ll_video_time panel. When not recording it
 * either closes the gallery, if galleryColorIdle is set and the activity is visible, or shows a
 * short generating toast.
 */
package com.oppo.camera.main.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.toast.ToastUtil;
import com.oppo.camera.main.recorder.RecorderPair;
import com.oppo.camera.main.glessential.CameraController;
import com.oppo.camera.main.glessential.GLRender;
import com.oppo.camera.main.util.ScreenUtil;
import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivityPrimaryClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraActivityPrimaryClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While recording the click toggles pause and resume; isRecordingPaused serves as the paused
        // flag, true after a pause.
        if (activity.isRecording) {
            // The first tap pauses and stamps pauseStartTime so the resume branch can measure the
            // pause.
            if (!CameraActivity.isRecordingPaused) {
                CameraActivity.isRecordingPaused = true;

                if (activity.cameraController != null) {
                    CameraController controller = activity.cameraController;
                    controller.pauseStartTime = System.currentTimeMillis();

                    if (controller.glRender != null) {
                        GLRender render = controller.glRender;
                        if (render.recorderPair != null) {
                            RecorderPair recorderPair = render.recorderPair;
                            // Each recorder of the pair is null-checked on its own, so a pair
                            // holding only one recorder still pauses that one.
                            if (recorderPair.first != null) {
                                recorderPair.first.pause();
                            }
                            if (recorderPair.second != null) {
                                recorderPair.second.pause();
                            }
                        }
                    }
                }

                activity.thumbnailView.setImageResource(R.drawable.ic_video_pause);

                View timeView = activity.findViewById(R.id.ll_video_time);

                // The blink animator is built once and kept on the activity. It runs alpha 0 to 1
                // to 0 over 1000 ms and restarts forever until the resume branch cancels it.
                if (activity.panelAnimator == null) {
                    activity.panelAnimator = ObjectAnimator.ofFloat(timeView, "alpha", 0.0F, 1.0F, 0.0F);

                    activity.panelAnimator.setRepeatMode(ValueAnimator.RESTART);
                    activity.panelAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    activity.panelAnimator.setDuration(1000L);
                }

                activity.panelAnimator.start();
            } else {
                CameraActivity.isRecordingPaused = false;

                if (activity.cameraController != null) {
                    CameraController controller = activity.cameraController;
                    // Add the length of this pause to the total paused time.
                    controller.pauseStartTime =
                            System.currentTimeMillis() - controller.pauseStartTime;
                    // pauseStartTime now holds the pause length: paused at 10000 ms and resumed at
                    // 13000 ms, it becomes 3000, and totalPausedTime grows by 3000.
                    controller.totalPausedTime = controller.totalPausedTime +
                            controller.pauseStartTime;

                    if (controller.glRender != null) {
                        GLRender render = controller.glRender;
                        if (render.recorderPair != null) {
                            RecorderPair recorderPair = render.recorderPair;
                            if (recorderPair.first != null) {
                                recorderPair.first.resume();
                            }
                            if (recorderPair.second != null) {
                                recorderPair.second.resume();
                            }
                        }
                    }
                }

                activity.thumbnailView.setImageResource(R.drawable.ic_video_play);
                // Full opacity is set before the animator is cancelled, so the time panel does not
                // stay at whatever alpha the blink had reached.
                activity.findViewById(R.id.ll_video_time).setAlpha(1.0F);

                if (activity.panelAnimator != null) {
                    activity.panelAnimator.cancel();
                }
            }
        } else {
            // Closing the gallery is skipped entirely unless the static isActivityVisible flag is
            // true.
            if (activity.galleryColorIdle) {
                if (!CameraActivity.isActivityVisible) {
                    return;
                }

                activity.closeGallery();
                activity.enableMoreButton();
                CameraActivity.resumeVideoPreview(activity);
            } else {
                try {
                    int screenHeight = ScreenUtil.getScreenHeight();

                    ToastUtil toast = ToastUtil.create(activity, "");
                    View toastView = View.inflate(activity, R.layout.toast_generating_view, null);
                    TextView textView = (TextView) toastView.findViewById(R.id.generating_text);

                    if (CameraActivity.isVideoMode) {
                        textView.setText("Generating video");
                    } else {
                        textView.setText(activity.getResources().getString(R.string.generating_image));
                    }

                    toast.setView(toastView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // The toast sits at the bottom, raised by a third of the screen height: on a
                    // 2400 px tall screen the offset is 800 px.
                    toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 3);
                    toast.show();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
