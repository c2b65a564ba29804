/*
 * Turns a long press on the shutter into one of two actions, chosen by the preference_long_press
 * setting: a held video recording or a burst of photos. onLongPressStart first stops on a blocked
 * app or a set prime flag. It then either shows the default hint and hands off to
 * ShowProgressRunnable, or grows the progress ring and sends MSG_RECORD after 350 ms; for pictures
 * it sets longPressCapturing and messages countdownHandler. onLongPressEnd undoes the matching
 * start, posting ResetCaptureUiRunnable or HideDefaultHintRunnable where the UI must wait. Both
 * handlers share state only through CameraActivity fields and static flags on CameraActivity and
 * CameraApplication.
 */
package com.oppo.camera.main.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.oppo.camera.main.util.AppStateChecker;
import com.oppo.camera.main.ui.module.TakePhotoButton;
import com.oppo.reno5.expert.selfie.camera.R;

final class CameraActivityLongPressListener implements TakePhotoButton.LongPressListener {
    /**
     * ShowProgressRunnable, HideDefaultHintRunnable and ResetCaptureUiRunnable take this listener
     * and reach the activity through this field.
     */
    final CameraActivity activity;

    CameraActivityLongPressListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLongPressStart() {
        // When the key has never been stored, the default long_press_record_video makes a long
        // press record.
        String longPressValue = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("preference_long_press", "long_press_record_video");

        // The blocked check comes before the prime check, so a blocked app neither records nor
        // broadcasts show_prime_view.
        if (AppStateChecker.isBlocked(CameraApplication.applicationContext)) {
            return;
        }

        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("take_filter_photo_to_prime", false)
                || PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("take_sticker_photo_to_prime", false)) {
            // With either prime flag on, the press only sends show_prime_view over the local
            // broadcast manager and starts no capture.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
            return;
        }

        if (longPressValue != null) {
            if (longPressValue.equals("long_press_record_video")) {
                // Recording starts only from photo mode with collage off; a long press in video or
                // collage mode does nothing.
                if (!CameraActivity.isVideoMode && !activity.collageEnabled) {
                    try {
                        // Without microphone permission it requests it and returns, so nothing is
                        // recorded on this press.
                        if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                            activity.requestMicrophonePermission();
                            return;
                        }

                        // Placed stickers are cleared and a running timer cancelled before
                        // recording is set up.
                        if (activity.hasStickers()) {
                            activity.stickerView.clear();
                        }

                        if (activity.isTimerRunning()) {
                            activity.cancelTimer();
                        }

                        activity.hideSeekBarPanel();
                        activity.hideHintLabel();

                        // With the default hint, ShowProgressRunnable runs 50 ms later and also
                        // sets isVideoMode and prepares recording. Otherwise the ring scales to
                        // 1.2x over 350 ms and MSG_RECORD is sent after the same 350 ms, so both
                        // finish together.
                        if (CameraActivity.shouldShowDefaultHint(activity)) {
                            activity.defaultCameraHint.setVisibility(View.VISIBLE);
                            activity.getWindow().getDecorView().postDelayed(new ShowProgressRunnable(this), 50L);
                        } else {
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350L).start();
                            activity.mainHandler.sendEmptyMessageDelayed(CameraActivity.MSG_RECORD, 350L);
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (longPressValue.equals("long_press_take_pictures")) {
                // Burst capture also refuses when settingValues entry 1 is hdr_on, besides video
                // and collage mode.
                if (!CameraActivity.isVideoMode && !activity.settingValues.get(1).equals("hdr_on")
                        && !activity.collageEnabled) {
                    activity.pendingReview = true;

                    activity.hideSeekBarPanel();

                    CameraApplication.longPressCapturing = true;

                    // pendingReview and longPressCapturing stay true until onLongPressEnd clears
                    // them; message 0 goes to countdownHandler at once.
                    activity.countdownHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * The preference is read again rather than remembered from the start, so a setting changed
     * mid-press sends the release down the other branch.
     */
    @Override
    public final void onLongPressEnd() {
        String longPressValue = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("preference_long_press", "long_press_record_video");

        if (longPressValue != null) {
            if (longPressValue.equals("long_press_record_video")) {
                // In video mode chosen with the switch, release does nothing.
                if (!activity.videoModeChosen) {
                    // With shutterPressed false the pending MSG_RECORD is removed, so a press
                    // released before that message is handled never records.
                    if (!CameraApplication.shutterPressed) {
                        activity.mainHandler.removeMessages(CameraActivity.MSG_RECORD);
                        activity.cancelCountdownTimer();
                        activity.resetProgressRing();

                        if (CameraActivity.shouldShowDefaultHint(activity)) {
                            if (activity.defaultCameraHint != null) {
                                activity.defaultCameraHint.setVisibility(View.VISIBLE);
                            }

                            // This reverses the isVideoMode that ShowProgressRunnable set on the
                            // hinted path.
                            CameraActivity.isVideoMode = false;

                            activity.cameraController.captureManager.prepareRecording();

                            activity.cameraControls.hide();

                            if (activity.takePhotoButton != null) {
                                if (PreferenceManager.getDefaultSharedPreferences(activity)
                                        .getBoolean("take_filter_photo_to_prime", false)
                                        || PreferenceManager.getDefaultSharedPreferences(activity)
                                        .getBoolean("take_sticker_photo_to_prime", false)) {
                                    // Chooses the unpressed shutter image: the prime or standard
                                    // form by the two flags, and the _s8 form when
                                    // screenAspectRatio exceeds 1.8.
                                    if (CameraActivity.screenAspectRatio > 1.8) {
                                        activity.takePhotoButton.setImageResource(R.drawable.ic_prime_take_photo_s8);
                                    } else {
                                        activity.takePhotoButton.setImageResource(R.drawable.ic_prime_take_photo);
                                    }
                                } else {
                                    if (CameraActivity.screenAspectRatio > 1.8) {
                                        activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_s8);
                                    } else {
                                        activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo);
                                    }
                                }
                            }

                            if (activity.defaultCameraHint != null) {
                                // The hint stays visible for 200 ms before HideDefaultHintRunnable
                                // hides it.
                                activity.defaultCameraHint.postDelayed(new HideDefaultHintRunnable(this), 200L);
                            }
                        }
                    } else {
                        // shutterPressed is reset here, so a later release starts from false
                        // unless something sets it again.
                        CameraApplication.shutterPressed = false;

                        if (activity.takePhotoButton != null) {
                            if (PreferenceManager.getDefaultSharedPreferences(activity)
                                    .getBoolean("take_filter_photo_to_prime", false)
                                    || PreferenceManager.getDefaultSharedPreferences(activity)
                                    .getBoolean("take_sticker_photo_to_prime", false)) {
                                if (CameraActivity.screenAspectRatio > 1.8) {
                                    activity.takePhotoButton.setImageResource(R.drawable.ic_prime_take_photo_pressed_s8);
                                } else {
                                    activity.takePhotoButton.setImageResource(R.drawable.ic_prime_take_photo_pressed);
                                }
                            } else {
                                if (CameraActivity.screenAspectRatio > 1.8) {
                                    activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
                                } else {
                                    activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed);
                                }
                            }
                        }

                        // Outside the 1.2s..10s window the UI reset is deferred until 1.9s after the start.
                        if (System.currentTimeMillis() - activity.recordStartTime < 1200L
                                || System.currentTimeMillis() - activity.recordStartTime > 10000L) {
                            // The delay is 1900 minus the elapsed time: released 500 ms after
                            // recordStartTime, the reset runs 1400 ms later, at 1.9 s after the
                            // start.
                            activity.getWindow().getDecorView()
                                    .postDelayed(new ResetCaptureUiRunnable(this),
                                            1900L - (System.currentTimeMillis() - activity.recordStartTime));
                        } else {
                            // Between 1.2 s and 10 s the same reset as ResetCaptureUiRunnable runs
                            // at once, with stopPreview and enableMoreButton only when a
                            // controller exists.
                            if (CameraActivity.shouldShowDefaultHint(activity) && activity.defaultCameraHint != null) {
                                activity.defaultCameraHint.setVisibility(View.VISIBLE);
                            }

                            activity.cancelCountdownTimer();
                            activity.resetProgressRing();

                            if (activity.cameraController != null) {
                                activity.cameraController.stopPreview();
                                activity.enableMoreButton();
                            }
                        }
                    }
                }
            } else if (longPressValue.equals("long_press_take_pictures")) {
                // Ends the burst by clearing both flags set at start, resetting long-press state
                // and emptying and hiding the photo count label.
                activity.pendingReview = false;
                CameraActivity.resetLongPressState(activity);
                CameraApplication.longPressCapturing = false;
                activity.photoCountLabel.setText("");
                activity.photoCountLabel.setVisibility(View.GONE);
            }
        }
    }
}
