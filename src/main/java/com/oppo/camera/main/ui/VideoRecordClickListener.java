/*
 * Switches between photo and video mode from the switch button, or toggles the timer while
 * recording. After dismissing panels and skipping hidden or too-fast clicks, it rewrites the
 * shutter and floating button icons, the flash, ratio and video size buttons, and the HDR and
 * collage settings for the new mode, then restarts the preview. After the restart,
 * VideoRecordRunnable is queued on the GL thread and posts VideoRecordUiRunnable to the UI thread
 * to collapse and refresh cameraControls.
 */
package com.oppo.camera.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.camera.main.util.AppStateChecker;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class VideoRecordClickListener implements View.OnClickListener {
    final CameraActivity activity;

    VideoRecordClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    public final void onClick(View v) {
        if (!CameraActivity.isActivityVisible) {
            return;
        }
        this.activity.cancelToast();
        this.activity.hideHintLabel();
        // The save folder is created on the first click only; the flag is cleared afterwards
        // whether or not mkdirs succeeded, so later clicks never retry.
        if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("first_create_folder", true)) {
            File videoFileDir = new File(MediaFileHelper.getMediaDir(this.activity.displayHelper.getSaveLocation()).getAbsolutePath());
            if (!videoFileDir.exists()) {
                videoFileDir.mkdirs();
            }
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                    .putBoolean("first_create_folder", false).apply();
        }
        // The folder step runs before this fast-click check, so even a dropped click can create
        // the folder; the second check runs only when the first passes.
        if (AppStateChecker.isFastClick(R.id.ib_switch_video) || AppStateChecker.isFastClick(Utils.getApp())) {
            return;
        }
        if (this.activity.isOverlayButtonSelected()) {
            this.activity.hideMorePanel();
        }
        this.activity.dismissPanels();
        // Auxiliary controls are updated only when they are shown and neither tilt-shift mode is
        // on.
        if (!this.activity.isAuxHidden && !this.activity.isTiltShiftOn() && !this.activity.isTiltLineShift()) {
            this.activity.updateAuxControls();
        }
        // While recording it only toggles the timer and skips the mode switch and preview restart.
        if (this.activity.isRecording) {
            this.activity.toggleTimer();
            return;
        } else if (CameraActivity.isVideoMode) {
            MobclickAgent.onEvent(this.activity, "main_click_camera");
            // Recording is stopped before leaving video mode if one runs.
            if (this.activity.isRecording) {
                this.activity.glRender.stopRecording();
                this.activity.enableMoreButton();
            }
            this.activity.videoModeChosen = false;
            // prepareCameraMode runs while isVideoMode is still true; the flag is cleared right
            // after.
            CameraActivity.prepareCameraMode(this.activity);
            CameraActivity.isVideoMode = false;
            // Either prime preference picks the prime icon set. A screenAspectRatio above 1.8,
            // such as 2.0, picks the _s8 shutter icon, while floatingCameraButton always takes the
            // plain one.
            if ((PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("take_filter_photo_to_prime", false))
                    || (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("take_sticker_photo_to_prime", false))) {
                if (CameraActivity.screenAspectRatio > 1.8D) {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_prime_take_photo_s8);
                } else {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_prime_take_photo);
                }
                this.activity.floatingCameraButton.setImageResource(R.drawable.ic_prime_take_photo);
            } else {
                if (CameraActivity.screenAspectRatio > 1.8D) {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_s8);
                } else {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo);
                }
                this.activity.floatingCameraButton.setImageResource(R.drawable.ic_take_photo);
            }
            this.activity.switchVideoButton.setImageResource(R.drawable.selector_switch_video);
            // Back in photo mode, the flash button is hidden for the front camera and shown for
            // the rear one.
            if (this.activity.glRender.isFrontCamera) {
                this.activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                this.activity.flashButton.setVisibility(View.VISIBLE);
            }
            // Slot 1 returns to hdr_off or hdr_useless according to HDR support, and slot 11 turns
            // collage off; the adapter refresh makes the settings panel show both.
            if (this.activity.isHdrSupported()) {
                this.activity.settingValues.set(1, "hdr_off");
            } else {
                this.activity.settingValues.set(1, "hdr_useless");
            }
            this.activity.settingValues.set(11, "collage_off");
            this.activity.collageController.settingsAdapter.refresh();
            this.activity.ratioButton.setVisibility(View.VISIBLE);
            this.activity.videoSizeButton.setVisibility(View.GONE);
            // Both recording flags are cleared on leaving video mode.
            this.activity.isRecording = false;
            CameraActivity.isRecordingPaused = false;
        } else {
            // Entering video mode clears stickers and cancels a running timer before isVideoMode
            // is set.
            this.activity.videoModeChosen = true;
            if (this.activity.hasStickers()) {
                this.activity.stickerView.clear();
            }
            MobclickAgent.onEvent(this.activity, "main_click_video");
            if ((this.activity.isTimerRunning())) {
                this.activity.cancelTimer();
            }
            CameraActivity.isVideoMode = true;

            if ((PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("take_filter_photo_to_prime", false))
                    || (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("take_sticker_photo_to_prime", false))) {
                if (CameraActivity.screenAspectRatio > 1.8D) {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_prime_record_s8);
                } else {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_prime_record);
                }
                this.activity.floatingCameraButton.setImageResource(R.drawable.ic_prime_record);
            } else {
                if (CameraActivity.screenAspectRatio > 1.8D) {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
                } else {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_record);
                }
                this.activity.floatingCameraButton.setImageResource(R.drawable.ic_record);
            }
            this.activity.switchVideoButton.setImageResource(R.drawable.selector_switch_picture);
            // Without torch support the flash button is hidden; otherwise its visibility is left
            // as it was.
            if (!this.activity.cameraController.isFlashModeSupported("flash_torch")) {
                this.activity.flashButton.setVisibility(View.INVISIBLE);
            }
            // HDR and collage are marked unusable in video mode, and the ratio button gives way to
            // the video size button.
            this.activity.settingValues.set(1, "hdr_useless");
            this.activity.settingValues.set(11, "collage_useless");
            this.activity.collageController.settingsAdapter.refresh();
            this.activity.ratioButton.setVisibility(View.GONE);
            this.activity.videoSizeButton.setVisibility(View.VISIBLE);

            // Unlike the photo path, prepareVideoMode runs after isVideoMode is already true.
            CameraActivity.prepareVideoMode(this.activity);
        }
        // Both switch paths restart the preview; the recording path returned earlier and skips it.
        this.activity.cameraController.deviceController.restartPreview();
        // queueEvent runs VideoRecordRunnable on the GL thread, which hands the UI work back
        // through runOnUiThread.
        this.activity.glRootView.queueEvent(new VideoRecordRunnable(this));
    }
}
