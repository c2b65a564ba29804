/*
 * Turns a tap on the GL preview into a UI or camera action. Taps in blocked modes are ignored;
 * otherwise any toast and hint label are cleared and the first open overlay is closed. With no
 * overlay open, the tap either takes a photo or maps the touch point into the camera's focus
 * coordinates. In the focus case it sets a 100-unit square focus area and requests autofocus while
 * holding the camera device's lock. On the rear camera, a focus check is then restarted when no
 * menu panel, pro mode, food mode or focus lock is active.
 */
package com.oppo.camera.main.ui;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.camera.main.device.CameraDevice;
import com.oppo.camera.main.glessential.CameraController;
import com.oppo.camera.main.util.ClickFilter;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Handles taps on the GL preview. Each tap does exactly one thing, in this order: close
 * videoSizePanel, close the collage background, close the more panel, close the menu panel, and only
 * then focus.
 */
final class ScreenTouchListener implements CameraController.GLTouchListener {
    final CameraActivity activity;

    ScreenTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScreenTouch(MotionEvent event) {
        // The block check uses the current mode and runs before anything else, so a blocked tap
        // leaves toasts, hints and panels untouched.
        if (ClickFilter.isClickBlocked(activity.currentMode)) {
            return;
        }
        activity.cancelToast();
        activity.hideHintLabel();
        // videoSizePanel may be null, in which case the tap goes on to the collage background
        // check.
        if (activity.videoSizePanel != null && activity.videoSizePanel.getVisibility() == View.VISIBLE) {
            // Closing a panel restores subModeBar only in pro, food or night mode (setting 12
            // equal to "night_on").
            if (activity.isProModeOn() || activity.isFoodOn() || activity.settingValues.get(12).equals("night_on")) {
                activity.subModeBar.setVisibility(View.VISIBLE);
            }
            activity.videoSizePanel.setVisibility(View.GONE);
        } else {
            View view = activity.findViewById(R.id.rl_collage_bg);
            if (view.getVisibility() == View.VISIBLE) {
                // The same subModeBar rule as for videoSizePanel applies when the collage
                // background closes.
                if (activity.isProModeOn() || activity.isFoodOn() || activity.settingValues.get(12).equals("night_on")) {
                    activity.subModeBar.setVisibility(View.VISIBLE);
                }
                view.setVisibility(View.GONE);
            } else {
                // A selected more button means the more panel is open, and closing it uses up the
                // tap.
                if (activity.moreButton.isSelected()) {
                    activity.hideMorePanel();
                } else {
                    if (activity.menuPanelShown) {
                        activity.hideMenuPanel();
                    } else {
                        // With setting 4 equal to "touch_on", any tap takes a photo without a focus
                        // area.
                        if (activity.settingValues.get(4).equals("touch_on")) {
                            activity.takeTouchShot();
                        } else {
                            float touchX = event.getX();
                            float touchY = event.getY();
                            // A tap inside the stored rect takes a photo. The four static bounds are
                            // then zeroed, so the rect is empty and the next tap takes the
                            // focus-area path below.
                            activity.focusRect.set(CameraActivity.focusLeft, CameraActivity.focusTop, CameraActivity.focusRight, CameraActivity.focusBottom);
                            if (activity.focusRect.contains(touchX, touchY)) {
                                activity.takeTouchShot();
                                CameraActivity.focusLeft = 0.0F;
                                CameraActivity.focusTop = 0.0F;
                                CameraActivity.focusRight = 0.0F;
                                CameraActivity.focusBottom = 0.0F;
                                MobclickAgent.onEvent(activity, "focus_click_photo");
                            } else {
                                // A null device ends the tap with no focus request and no
                                // analytics event.
                                CameraDevice device = activity.cameraController.cameraDevice;
                                if (device != null) {
                                    // The whole focus request holds the device's monitor, so other
                                    // code synchronizing on the same CameraDevice cannot run
                                    // between pausing the preview and requesting autofocus; a
                                    // disabled device does nothing.
                                    synchronized (device) {
                                        if (device.enabled) {
                                            MobclickAgent.onEvent(activity, "main_click_screen");
                                            try {
                                                activity.cameraController.pausePreview();
                                                CameraController controller = activity.cameraController;
                                                if (controller.cameraDevice != null) {
                                                    // Cleared first so that a failed setFocusAreas call
                                                    // leaves no stale focus area marked.
                                                    controller.hasFocusArea = false;
                                                    float[] point = {event.getX(), event.getY()};
                                                    // The camera-to-preview matrix is refreshed and
                                                    // inverted so the screen point maps into camera
                                                    // coordinates; mapPoints overwrites the array in
                                                    // place.
                                                    controller.updateCameraToPreviewMatrix();
                                                    controller.cameraToPreviewMatrix.invert(controller.previewToCameraMatrix);
                                                    controller.previewToCameraMatrix.mapPoints(point);
                                                    float focusX = point[0];
                                                    float focusY = point[1];
                                                    Rect rect = new Rect();
                                                    int centerX = (int) focusX;
                                                    // The square spans 50 units on each side of the
                                                    // mapped point; for example, a point at (-980, 990)
                                                    // gives left -1030 and bottom 1040 before clamping.
                                                    rect.left = centerX - 50;
                                                    rect.right = centerX + 50;
                                                    int centerY = (int) focusY;
                                                    rect.top = centerY - 50;
                                                    rect.bottom = centerY + 50;
                                                    // keep the 100x100 area inside the camera's -1000..1000 coordinate space
                                                    if (rect.left < -1000) {
                                                        rect.left = -1000;
                                                        rect.right = rect.left + 100;
                                                    } else if (rect.right > 1000) {
                                                        rect.right = 1000;
                                                        rect.left = rect.right - 100;
                                                    }
                                                    // Y is clamped the same way as X, shifting both
                                                    // edges to keep the size at 100; in the example, X
                                                    // becomes -1000..-900 and Y becomes 900..1000.
                                                    if (rect.top < -1000) {
                                                        rect.top = -1000;
                                                        rect.bottom = rect.top + 100;
                                                    } else if (rect.bottom > 1000) {
                                                        rect.bottom = 1000;
                                                        rect.top = rect.bottom - 100;
                                                    }
                                                    ArrayList<Camera.Area> areas = new ArrayList<>();
                                                    // A single area with weight 1000, the highest weight
                                                    // Camera.Area accepts.
                                                    areas.add(new Camera.Area(rect, 1000));
                                                    if (controller.cameraDevice.setFocusAreas(areas)) {
                                                        controller.hasFocusArea = true;
                                                        // On success, the raw screen coordinates, not the
                                                        // mapped ones, are stored as the touch point.
                                                        controller.focusTouchX = (int) event.getX();
                                                        controller.focusTouchY = (int) event.getY();
                                                    }
                                                    // Autofocus is requested even when setFocusAreas
                                                    // returned false, just without a stored focus area.
                                                    controller.requestAutoFocus();
                                                }
                                            } catch (RuntimeException e) {
                                                // Any runtime failure in the focus request is
                                                // reported as an analytics event carrying its
                                                // message, and the tap continues to the focus check
                                                // below.
                                                MobclickAgent.onEvent(activity, "camera_release_focus", e.getMessage());
                                            }
                                            // Still inside the device lock, and only on the rear
                                            // camera.
                                            if (!activity.glRender.isFrontCamera) {
                                                try {
                                                    if (!activity.menuPanelShown
                                                            && !activity.isProModeOn()
                                                            && !activity.cameraController.focusLocked
                                                            && !activity.isFoodOn()) {
                                                        // A runtime exception from this restart is caught
                                                        // and dropped, so it never leaves the touch handler.
                                                        CameraActivity.restartFocusCheck(activity);
                                                    }
                                                } catch (RuntimeException e) {

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
