/*
 * Switches the activity's UI into pro mode. It shows the pro mode views, stores "pro_on" at
 * settingValues index 2, and hides the compare, beauty, filter and sticker buttons. It disables
 * the front flash and fills the manual labels from stored preferences. It fills the ISO, scene,
 * white balance, color and focus lists from the camera controller's supported values, each only
 * while it is still empty, so repeated runs add no duplicates. Effects are reset before and after
 * this setup, beauty is set to 0 and rearBeautyPending is set.
 */
package com.oppo.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.oppo.camera.main.util.ClickFilter;
import com.oppo.reno5.expert.selfie.camera.R;

import java.util.Iterator;
import java.util.List;

final class CameraActivity$11 implements Runnable {
	final CameraActivity this_CameraActivity;

	public final void run() {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this_CameraActivity);
		this_CameraActivity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
		// Index 2 of settingValues holds the pro state, and collageController is notified right
		// after the change.
		this_CameraActivity.settingValues.set(2, "pro_on");
		this_CameraActivity.collageController.notifyDataSetChanged();

		this_CameraActivity.resetEffects();
		((TextView) this_CameraActivity.findViewById(R.id.tv_pro_mode)).setText(this_CameraActivity.getResources().getString(R.string.pro_mode));
		this_CameraActivity.subModeBar.setVisibility(View.VISIBLE);
		this_CameraActivity.cameraControls.collapse();
		this_CameraActivity.compareButton.setVisibility(View.INVISIBLE);
		this_CameraActivity.beautyButton.setVisibility(View.INVISIBLE);
		this_CameraActivity.filterButton.setVisibility(View.INVISIBLE);
		this_CameraActivity.stickerButton.setVisibility(View.INVISIBLE);
		if (this_CameraActivity.proHintLayout != null) {
			this_CameraActivity.proHintLayout.setVisibility(View.INVISIBLE);
		}

		// Front camera only: a selected flash is reset first, then the button is made unclickable
		// and shows ic_flash_useless.
		if (this_CameraActivity.glRender != null && this_CameraActivity.glRender.isFrontCamera) {
			if (this_CameraActivity.frontFlashButton.isSelected()) {
				this_CameraActivity.resetFlashControls();
			}

			this_CameraActivity.frontFlashButton.setClickable(false);
			this_CameraActivity.frontFlashButton.setImageResource(R.drawable.ic_flash_useless);
		}

		// Unset preferences fall back to "auto", "none" or "focus_mode_auto", and a "none" color
		// is shown as "standard".
		String selectedScene = defaultSharedPreferences.getString("preference_scene", "auto");
		String selectedWhiteBalance = defaultSharedPreferences.getString("preference_white_balance", "auto");
		String selectedColor = defaultSharedPreferences.getString("preference_color", "none");
		String selectedISO = defaultSharedPreferences.getString("preference_iso", "auto");
		String selectedFocusMode = defaultSharedPreferences.getString("preference_focus_mode", "focus_mode_auto");
		this_CameraActivity.sceneLabel.setText(ClickFilter.getDisplayName(selectedScene));
		this_CameraActivity.whiteBalanceLabel.setText(ClickFilter.getDisplayName(selectedWhiteBalance));
		if (selectedColor.equals("none")) {
			selectedColor = "standard";
		}

		this_CameraActivity.colorLabel.setText(ClickFilter.getDisplayName(selectedColor));
		this_CameraActivity.isoLabel.setText(ClickFilter.getDisplayName(selectedISO));
		// Exposure always shows "0". The focus label then uses substring(11), which removes the
		// 11-character prefix, e.g. "focus_mode_auto" becomes "auto", so the stored value must be
		// at least 11 characters long.
		this_CameraActivity.exposureLabel.setText("0");
		// strip the "focus_mode_" prefix
		this_CameraActivity.focusLabel.setText(ClickFilter.getDisplayName(selectedFocusMode.substring(11, selectedFocusMode.length())));

		// A null ISO list or any exception while filling it hides the ISO row.
		try {
			if (this_CameraActivity.cameraController != null) {
				List supportedISO = this_CameraActivity.cameraController.supportedIsoValues;
				if (supportedISO != null) {
					// Filled only while empty. ISO values are added without the key check the
					// lists below use.
					if (this_CameraActivity.isoItems.size() == 0) {
						Iterator it_6 = supportedISO.iterator();

						while (it_6.hasNext()) {
							this_CameraActivity.isoItems.add((String) it_6.next());
						}

						this_CameraActivity.isoAdapter.notifyDataSetChanged();
					}
				} else {
					this_CameraActivity.isoLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception localException) {
			this_CameraActivity.isoLayout.setVisibility(View.GONE);
		}

		List supportedScene = this_CameraActivity.cameraController.supportedSceneModes;
		if (supportedScene != null) {
			// Only supported scene modes that pass sceneAdapter.d.containsKey are listed, once. A
			// null list hides the scene row instead.
			if (this_CameraActivity.sceneItems.size() == 0) {
				Iterator it_6;
				for (it_6 = supportedScene.iterator(); it_6.hasNext(); ) {
					String s = (String) it_6.next();
					if (this_CameraActivity.sceneAdapter.d.containsKey(s)) {
						this_CameraActivity.sceneItems.add(s);
					}
				}

				this_CameraActivity.sceneAdapter.notifyDataSetChanged();
			}
		} else {
			this_CameraActivity.sceneLayout.setVisibility(View.GONE);
		}

		// Same one-time fill for white balance, using whiteBalanceAdapter.d. A null list hides the
		// white balance row.
		List supportedWhiteBalance = this_CameraActivity.cameraController.supportedWhiteBalances;
		if (supportedWhiteBalance != null) {
			if (this_CameraActivity.whiteBalanceItems.size() == 0) {
				Iterator it_6;
				for (it_6 = supportedWhiteBalance.iterator(); it_6.hasNext(); ) {
					String s = (String) it_6.next();
					if (this_CameraActivity.whiteBalanceAdapter.d.containsKey(s)) {
						this_CameraActivity.whiteBalanceItems.add(s);
					}
				}

				this_CameraActivity.whiteBalanceAdapter.notifyDataSetChanged();
			}
		} else {
			this_CameraActivity.whiteBalanceLayout.setVisibility(View.GONE);
		}

		// Same pattern for color effects, using colorAdapter.d. A null list hides the color row.
		List supportedColor = this_CameraActivity.cameraController.supportedColorEffects;
		if (supportedColor != null) {
			if (this_CameraActivity.colorItems.size() == 0) {
				Iterator it_6;
				for (it_6 = supportedColor.iterator(); it_6.hasNext(); ) {
					String s = (String) it_6.next();
					if (this_CameraActivity.colorAdapter.d.containsKey(s)) {
						this_CameraActivity.colorItems.add(s);
					}
				}

				this_CameraActivity.colorAdapter.notifyDataSetChanged();
			}
		} else {
			this_CameraActivity.colorLayout.setVisibility(View.GONE);
		}

		// Focus row: hidden on the front camera, shown on the rear. With a null glRender its
		// visibility is left unchanged.
		if (this_CameraActivity.glRender != null) {
			if (this_CameraActivity.glRender.isFrontCamera) {
				this_CameraActivity.focusLayout.setVisibility(View.GONE);
			} else {
				this_CameraActivity.focusLayout.setVisibility(View.VISIBLE);
			}
		}

		this_CameraActivity.setManualViewTypeface();
		List supportedFocusMode_2 = this_CameraActivity.cameraController.supportedFocusModes;
		if (supportedFocusMode_2 != null && this_CameraActivity.focusItems.size() == 0) {
			Iterator it;
			for (it = supportedFocusMode_2.iterator(); it.hasNext(); ) {
				// selectedISO is reused as the loop variable. Its preference value was already
				// shown on the ISO label.
				selectedISO = (String) it.next();
				if (this_CameraActivity.focusAdapter.d.containsKey(selectedISO)) {
					this_CameraActivity.focusItems.add(selectedISO);
				}
			}

			this_CameraActivity.focusAdapter.notifyDataSetChanged();
		}

		// Beauty is zeroed and rearBeautyPending raised. Stickers are refreshed only when
		// hasStickers is true.
		this_CameraActivity.setBeautyLevel(0);
		this_CameraActivity.rearBeautyPending = true;
		if (this_CameraActivity.hasStickers()) {
			this_CameraActivity.stickerView.refresh();
		}

		// Effects are reset once more, after all of the setup above.
		this_CameraActivity.resetEffects();
	}

	CameraActivity$11(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
