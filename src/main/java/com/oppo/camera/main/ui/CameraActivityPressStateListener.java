/*
 * Keeps the shutter image in step with touch: each press shows a pressed drawable and each release
 * the matching unpressed one, chosen by the same rules in both methods.
 */
package com.oppo.camera.main.ui;

import android.preference.PreferenceManager;

import com.oppo.camera.main.ui.module.TakePhotoButton;
import com.oppo.reno5.expert.selfie.camera.R;

/**
 * Swaps the shutter drawable on press and release. Three inputs choose it: video mode, where
 * isRecording selects the record-end icons; either prime preference flag; and screenAspectRatio above
 * 1.8, which selects _s8 variants.
 */
final class CameraActivityPressStateListener implements TakePhotoButton.PressStateListener {
    /**
     * Neither method checks takePhotoButton, so it must be non-null whenever the button reports a
     * press or release.
     */
    final CameraActivity activity;

    CameraActivityPressStateListener(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Both prime flags are read from the default shared preferences on every press, not cached, so
     * a flag changed in settings applies from the next touch.
     */
    @Override
    public final void onPressed() {
        // Static isVideoMode decides first: video mode uses the record icons, otherwise the
        // take-photo icons, each with prime and standard forms.
        if (CameraActivity.isVideoMode) {
            // isRecording is checked before the prime flags, so a running recording shows the end icon
            // even with prime on.
            if (activity.isRecording) {
                // The test is strictly greater, so a ratio of 2.0 selects the _s8 drawable while
                // 1.78 or exactly 1.8 selects the plain one.
                if (CameraActivity.screenAspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed);
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("take_filter_photo_to_prime", false)
                    || PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("take_sticker_photo_to_prime", false)) {
                if (CameraActivity.screenAspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_prime_record_pressed_s8);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_prime_record_pressed);
                }
            } else {
                if (CameraActivity.screenAspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed_s8);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed);
                }
            }
        } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("take_filter_photo_to_prime", false)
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

    /**
     * Mirrors onPressed branch for branch, swapping each pressed drawable for its unpressed twin.
     * A press then release lands on the same icon family unless isVideoMode, isRecording or a
     * prime flag changes in between.
     */
    @Override
    public final void onReleased() {
        if (CameraActivity.isVideoMode) {
            // While isRecording is true the release shows the record-end icon, again ahead of the
            // prime flags.
            if (activity.isRecording) {
                if (CameraActivity.screenAspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_s8);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end);
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("take_filter_photo_to_prime", false)
                    || PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("take_sticker_photo_to_prime", false)) {
                if (CameraActivity.screenAspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_prime_record_s8);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_prime_record);
                }
            } else {
                if (CameraActivity.screenAspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record);
                }
            }
        } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("take_filter_photo_to_prime", false)
                || PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("take_sticker_photo_to_prime", false)) {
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
}
