/*
 * Cycles the rear flash setting on each click and pushes it to the camera's device controller and
 * the flash button icon. Video mode and food flash mode only toggle between off and torch. Other
 * photo modes step through off, auto, on and torch, passing over modes the camera lacks, and save
 * the result under "preference_flash". Clicks are ignored while the activity is hidden or a
 * capture is in progress.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.camera.main.camera.CameraController;
import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FlashModeClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FlashModeClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }


    public final void onClick(View v) {
        if (!CameraActivity.isActivityVisible) {
            return;
        }
        activity.cancelToast();
        activity.hideHintLabel();
        if (MediaFileHelper.isCapturing(activity.currentMode)) {
            return;
        }
        CameraController cameraGLController = activity.cameraController.deviceController;
        // Video mode flips between off and torch without saving a preference.
        if (CameraActivity.isVideoMode) {
            if (activity.flashMode.equals("flash_off")) {
                activity.flashMode = "flash_torch";
                cameraGLController.setFlashMode("flash_torch");
                activity.flashButton.setImageResource(R.drawable.ic_flash_on);
            } else {
                activity.flashMode = "flash_off";
                cameraGLController.setFlashMode("flash_off");
                activity.flashButton.setImageResource(R.drawable.ic_flash_off);
            }
            return;
        }
        int index = 0;
        // Food flash mode flips between off and torch and saves the torch choice as a boolean
        // under its own key.
        if (activity.isFoodFlashMode) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            if (activity.flashMode.equals("flash_off")) {
                activity.flashMode = "flash_torch";
                cameraGLController.setFlashMode("flash_torch");
                activity.flashButton.setImageResource(R.drawable.ic_food_flash_torch);
                editor.putBoolean("preference_open_torch_in_food", true);
            } else {
                activity.flashMode = "flash_off";
                cameraGLController.setFlashMode("flash_off");
                activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                editor.putBoolean("preference_open_torch_in_food", false);
            }
            editor.apply();
            return;
        }
        List<String> list = new ArrayList<>();
        list.add("flash_off");
        list.add("flash_auto");
        list.add("flash_on");
        list.add("flash_torch");
        // The next mode follows the current one in list order, wrapping to flash_off after
        // flash_torch; a flashMode not in the list gives -1, which also lands on flash_off. For
        // example, flash_auto at index 1 gives index 2, flash_on.
        int mode_index = list.indexOf(activity.flashMode);
        if (mode_index != list.size() - 1) {
            mode_index++;
            index = mode_index;
        }
        String mode = list.get(index);
        // A mode the camera lacks is passed over for the next one, up to "flash_off"; if the
        // camera lacks that too, flashMode and the icon stay unchanged.
        while (index != 0 && !this.activity.cameraController.isFlashModeSupported(mode)) {
            index = (index + 1) % list.size();
            mode = list.get(index);
        }
        // Analytics, the controller, the icon from buildFlashIconMap and flashMode change only
        // when the chosen mode is supported.
        if (this.activity.cameraController.isFlashModeSupported(mode)) {
            MobclickAgent.onEvent(this.activity, "main_click_" + mode);
            cameraGLController.setFlashMode(mode);
            Map<String, Integer> flashIconMap = CameraActivity.buildFlashIconMap();
            activity.flashButton.setImageResource(flashIconMap.get(mode));
            activity.flashMode = mode;
        }
        // The preference is written on every cycle, even when flashMode kept its old value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_flash", activity.flashMode).apply();
    }
}
