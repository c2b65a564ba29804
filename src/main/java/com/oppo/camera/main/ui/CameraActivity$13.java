/*
 * Menu listener that maps item indexes 0 to 12 to CameraActivity actions; any other index does
 * nothing. Index 0 opens SettingsActivity with facing and collage extras, throttled by
 * lastMenuClickTime. Index 10 toggles food mode on the rear camera only and shows a one-time tip
 * toast. The remaining indexes call static CameraActivity helpers, and 8 and 9 also log analytics
 * events.
 */
package com.oppo.camera.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.oppo.reno5.expert.selfie.camera.R;

import com.base.common.toast.ToastUtil;
import com.oppo.camera.main.ui.collage.CollageController;
import com.oppo.camera.main.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

final class CameraActivity$13 implements CollageController.MenuItemListener {
	final CameraActivity cameraActivity;

	CameraActivity$13(CameraActivity paramCameraActivity) {
		cameraActivity = paramCameraActivity;
	}

	@Override
	public final void onMenuItemSelected(int paramInt) {
		switch (paramInt) {
		case 0:
			long now = System.currentTimeMillis();
			long lastClick = cameraActivity.lastMenuClickTime;
			// Settings opens at most once per 1000 ms. lastMenuClickTime is updated whenever this
			// check passes, even if isUnsupportedMode skipped the launch.
			if (now - lastClick > 1000L) {
				CameraActivity activity = cameraActivity;
				// Any running timer is cancelled and the more panel hidden before it is decided
				// whether to launch.
				if (activity.isTimerRunning()) {
					activity.cancelTimer();
				}
				activity.hideMorePanel();
				MobclickAgent.onEvent(activity, "main_click_setting");
				// In modes flagged by ScreenUtil.isUnsupportedMode, the analytics event is still
				// logged but no activity starts.
				if (!ScreenUtil.isUnsupportedMode(activity.currentMode)) {
					Intent localIntent = new Intent(activity, SettingsActivity.class);
					localIntent.putExtra("isCameraFacingFront", activity.glRender.isFrontCamera);
					localIntent.putExtra("isCollageMode", activity.collageEnabled);
					// An existing SettingsActivity in the task is brought forward and activities above it are cleared.
					localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(localIntent);
					activity.overridePendingTransition(R.anim.activity_in, 0);
				}
				// The time is read again after startActivity, so the one-second window counts from
				// the end of this handling.
				cameraActivity.lastMenuClickTime = System.currentTimeMillis();
			}
			break;
		case 1:
			CameraActivity.toggleHdr(cameraActivity);
			break;
		case 2:
			CameraActivity.toggleProMode(cameraActivity);
			break;
		case 3:
			CameraActivity.cycleSelfTimer(cameraActivity);
			break;
		case 4:
			CameraActivity.toggleTouchShot(cameraActivity);
			break;
		case 5:
			CameraActivity.switchSticker(cameraActivity);
			break;
		case 6:
			CameraActivity.switchCollage(cameraActivity);
			break;
		case 7:
			CameraActivity.switchFaceMode(cameraActivity);
			break;
		case 8:
			CameraActivity.applyBlur(cameraActivity);
			MobclickAgent.onEvent(cameraActivity, "main_click_blur");
			break;
		case 9:
			CameraActivity.applyReduction(cameraActivity);
			MobclickAgent.onEvent(cameraActivity, "main_click_reduction");
			break;
		case 10: {
			CameraActivity activity = cameraActivity;
			// Food mode is ignored when glRender is null or the front camera is active, consistent
			// with the food_useless state set on front switches.
			if ((activity.glRender == null) || (activity.glRender.isFrontCamera))
				break;
			// Only the exact value food_off turns food mode on; any other value of setting 10
			// calls disableFoodMode.
			if (activity.settingValues.get(10).equals("food_off")) {
				MobclickAgent.onEvent(activity, "main_click_food");
				activity.enableFoodMode();
				SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
				// The tip appears once: the flag defaults to true and is written false after the
				// attempt, even if building the toast threw.
				if (localSharedPreferences.getBoolean("preference_first_open_color_temperature", true)) {
					try {
						int screenHeight = ScreenUtil.getScreenHeight();
						Toast localToast = ToastUtil
								.makeToast(activity, activity.getResources().getString(com.oppo.reno5.expert.selfie.camera.R.string.first_open_food_mode_tip));
						// Example: a 2000 px screen gives a 571 px offset.
						localToast.setGravity(Gravity.BOTTOM, 0, Math.round(screenHeight / 3.5F));
						localToast.show();
					} catch (Exception localException) {
					}
					SharedPreferences.Editor localEditor = localSharedPreferences.edit();
					localEditor.putBoolean("preference_first_open_color_temperature", false);
					localEditor.apply();
				}
			} else {
				activity.disableFoodMode();
			}
			break;
		}
		case 11:
			CameraActivity.openCollageLayouts(cameraActivity);
			break;
		case 12:
			cameraActivity.toggleNightScene();
			break;
		}
	}
}
