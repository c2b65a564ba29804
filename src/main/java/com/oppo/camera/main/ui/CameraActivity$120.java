/*
 * Runnable that carries out a camera switch behind a blurred overlay. It reads the current frame
 * from glRender, then on the UI thread shows blurContainer with a rotated thumbnail. 500 ms later
 * it queues GLRender.SwitchCameraTask and reloads the camera. The layout is then rebuilt on the UI
 * thread, after a pass through runOnGlThread. Finishing waits on a scheduled render and removes
 * the overlay no sooner than one second after lastRotateTime. It also suspends food and night
 * settings on the front camera and restores them on the rear.
 */
package com.oppo.camera.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.oppo.camera.main.camera.CameraController;
import com.oppo.camera.main.glessential.GLRender;

final class CameraActivity$120 implements Runnable {
	final CameraActivity activity;
	/**
	 * Orientation code: 0 and 1 rotate the thumbnail by 180 degrees, 2 by -180, and any other
	 * value leaves it unrotated.
	 */
	final int rotation;

	CameraActivity$120(CameraActivity activity, int rotation) {
		this.activity = activity;
		this.rotation = rotation;
	}

	@Override
	public final void run() {
		// lockFrame comes before readFrame; the bitmap returned by copyBitmap, not the one that
		// was read, is what the UI thread rotates.
		activity.glRender.lockFrame();
		final Bitmap localBitmap = activity.glRender.readFrame();
		final Bitmap copied = activity.glRender.copyBitmap(localBitmap);
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				activity.blurContainer.setVisibility(View.VISIBLE);
				// Rotation 0 or 1 takes the else branch (180 degrees) and 2 gives -180; a value
				// such as 3 shows the overlay with no rotate call.
				if (rotation != 1 && rotation != 0) {
					if (rotation == 2) {
						CameraActivity.rotateThumbnail(activity, copied, -180.0F);
					}
				} else {
					CameraActivity.rotateThumbnail(activity, copied, 180.0F);
				}
				// The switch itself starts 500 ms after the overlay is made visible.
				activity.getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public final void run() {
						GLRender localGLRender = activity.glRender;
						// The switch task is posted to glRender's render queue, and reloadCamera
						// is then called on the current thread.
						localGLRender.renderQueue.post(new GLRender.SwitchCameraTask(localGLRender));
						activity.cameraController.reloadCamera();
						// The UI refresh is routed through runOnGlThread first and only then
						// posted to the UI thread.
						activity.glRender.runOnGlThread(new Runnable() {
							@Override
							public final void run() {
								activity.runOnUiThread(new Runnable() {
									@Override
									public final void run() {
										// Layout steps run in this order: collage state if
										// enabled, camera UI, general refresh, then pro or non-pro
										// layout. In pro mode the front camera hides focusLayout
										// and the rear shows it.
										if (activity.collageEnabled) {
											CameraActivity.updateCollageState(activity);
										}
										CameraActivity.updateCameraUi(activity);
										activity.refreshUi();
										if (activity.isProModeOn()) {
											CameraActivity.applyModeLayout(activity);
											activity.resetModePanels();
											if (activity.glRender.isFrontCamera) {
												activity.focusLayout.setVisibility(View.GONE);
											} else {
												activity.focusLayout.setVisibility(View.VISIBLE);
											}
										}
										// This is a second check rather than an else, so
										// isProModeOn is read again after the pro layout calls.
										if (!activity.isProModeOn()) {
											CameraActivity.applyNonProLayout(activity);
										}
										// Finishing waits on scheduleRender with argument 5;
										// elapsed time is measured against lastRotateTime when
										// that callback runs.
										activity.glRender.scheduleRender(5, new Runnable() {
											@Override
											public final void run() {
												// Example: elapsed 300 ms posts the finishing block
												// with a 700 ms delay; 1000 ms or more runs it on
												// the UI thread straight away.
												long elapsed = System.currentTimeMillis() - activity.lastRotateTime;

												// keep the overlay up for at least one second after the switch
												if (elapsed < 1000L) {
													activity.runOnUiThread(new Runnable() {
														@Override
														public final void run() {
															activity.getWindow().getDecorView().postDelayed(new Runnable() {
																@Override
																public final void run() {
																	// The delayed finish does the same work as the
																	// immediate path below: end the capture, hide
																	// controls, drop the overlay, and reset beauty
																	// outside pro mode.
																	CameraController localCameraController = activity.cameraController.deviceController;
																	if (localCameraController != null)
																		localCameraController.finishCapture();
																	activity.cameraControls.hide();
																	if (!activity.collageEnabled)
																		CameraActivity.showAuxControls(activity);
																	activity.blurContainer.setVisibility(View.GONE);
																	if (!activity.isProModeOn())
																		activity.resetBeautyMode();
																	// On the front camera, food and night modes are
																	// switched off and their prior states saved in
																	// foodEnabledBefore and nightEnabledBefore. Settings
																	// 10 and 12 are then marked useless and isUiEnabled
																	// is cleared.
																	if (activity.glRender.isFrontCamera) {
																		if (activity.isFoodOn()) {
																			activity.disableFoodMode();
																			activity.foodEnabledBefore = true;
																		} else {
																			activity.foodEnabledBefore = false;
																		}
																		if ((activity.settingValues.get(12)).equals("night_on")) {
																			activity.toggleNightScene();
																			activity.nightEnabledBefore = true;
																		} else {
																			activity.nightEnabledBefore = false;
																		}
																		activity.isUiEnabled = false;
																		activity.settingValues.set(10, "food_useless");
																		activity.settingValues.set(12, "night_useless");
																		activity.collageController.menuAdapter.refresh();
																	} else {
																		activity.isUiEnabled = true;
																		// On the rear camera, each mode is turned back on if
																		// it was on before the front switch; otherwise its
																		// setting is reset to off and the menu refreshed.
																		if (activity.foodEnabledBefore) {
																			activity.enableFoodMode();
																		} else {
																			activity.settingValues.set(10, "food_off");
																			activity.collageController.menuAdapter.refresh();
																		}
																		if (activity.nightEnabledBefore) {
																			activity.toggleNightScene();
																		} else {
																			activity.settingValues.set(12, "night_off");
																			activity.collageController.menuAdapter.refresh();
																		}
																	}
																	// Tilt-shift panels are hidden and shown again 200
																	// ms later; cameraController is null-checked again
																	// when the delay ends.
																	if ((activity.isTiltShiftOn())
																	    && (activity.cameraController != null)) {
																		activity.cameraController.setPanelVisible(false);
																		activity.getWindow().getDecorView()
																				.postDelayed(new Runnable() {
																					@Override
																					public final void run() {
																						if (activity.cameraController != null)
																							activity.cameraController.setPanelVisible(true);
																					}
																				}, 200L);
																	}
																	if ((activity.isTiltLineShift())
																	    && (activity.cameraController != null)) {
																		activity.cameraController.setSecondaryPanelVisible(false);
																		activity.getWindow().getDecorView()
																				.postDelayed(new Runnable() {
																					@Override
																					public final void run() {
																						if (activity.cameraController != null)
																							activity.cameraController.setSecondaryPanelVisible(true);
																					}
																				}, 200L);
																	}
																	CameraActivity.refreshModeState(activity);
																	CameraActivity.refreshStatusIcons(activity);
																}
															}, 1000L - elapsed);
														}
													});
													return;
												}
												// Elapsed is already one second or more, so the
												// finish runs at once on the UI thread.
												activity.runOnUiThread(new Runnable() {
													@Override
													public final void run() {
														CameraController localCameraController = activity.cameraController.deviceController;
														if (localCameraController != null)
															localCameraController.finishCapture();
														activity.cameraControls.hide();
														if (!activity.collageEnabled)
															CameraActivity.showAuxControls(activity);
														activity.blurContainer.setVisibility(View.GONE);
														if (!activity.isProModeOn())
															activity.resetBeautyMode();
														// Here food and night handling is skipped entirely
														// when glRender is null.
														if (activity.glRender != null) {
															if (activity.glRender.isFrontCamera) {
																if (activity.isFoodOn()) {
																	activity.disableFoodMode();
																	activity.foodEnabledBefore = true;
																} else {
																	activity.foodEnabledBefore = false;
																}
																if ((activity.settingValues.get(12)).equals("night_on")) {
																	activity.toggleNightScene();
																	activity.nightEnabledBefore = true;
																} else {
																	activity.nightEnabledBefore = false;
																}
																activity.isUiEnabled = false;
																activity.settingValues.set(10, "food_useless");
																activity.settingValues.set(12, "night_useless");
																activity.collageController.menuAdapter.refresh();
															} else {
																activity.isUiEnabled = true;
																if (activity.foodEnabledBefore) {
																	activity.enableFoodMode();
																} else {
																	activity.settingValues.set(10, "food_off");
																	activity.collageController.menuAdapter.refresh();
																}
																if (activity.nightEnabledBefore) {
																	activity.toggleNightScene();
																} else {
																	activity.settingValues.set(12, "night_off");
																	activity.collageController.menuAdapter.refresh();
																}
															}
														}
														if ((activity.isTiltShiftOn())
														    && (activity.cameraController != null)) {
															activity.cameraController.setPanelVisible(false);
															activity.getWindow().getDecorView()
																	.postDelayed(new Runnable() {
																		@Override
																		public final void run() {
																			if (activity.cameraController != null)
																				activity.cameraController.setPanelVisible(true);
																		}
																	}, 200L);
														}
														if ((activity.isTiltLineShift())
														    && (activity.cameraController != null)) {
															activity.cameraController.setSecondaryPanelVisible(false);
															activity.getWindow().getDecorView()
																	.postDelayed(new Runnable() {
																		@Override
																		public final void run() {
																			if (activity.cameraController != null)
																				activity.cameraController.setSecondaryPanelVisible(true);
																		}
																	}, 200L);
														}
														CameraActivity.refreshModeState(activity);
														CameraActivity.refreshStatusIcons(activity);
													}
												});
											}
										}, null);
										// These run in the same UI pass that requested the render.
										// Setting isActivityVisible true lets the face-icon click
										// listeners respond.
										activity.updateFilterLayoutPosition();
										CameraActivity.setupCameraControls(activity);
										CameraActivity.setupZoomUi(activity);
										activity.updateFlashVisibility();
										CameraActivity.isActivityVisible = true;
									}
								});
							}
						});
					}
				}, 500L);
			}
		});
	}
}
