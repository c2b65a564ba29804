/*
 * Drives the camera screen's more menu under Robolectric and checks what each item does to the
 * views, the saved preferences and the rear camera's parameters. Each test starts from setUp,
 * which registers the cameras and gives the rear one the option lists that the pro rows and mode
 * items read. The screen is then opened through the shared helpers of CameraActivityTest. Items
 * are reached by slot number through menuItem, which picks the settings row or the modes list.
 * Timed steps such as HDR capture, the self-timer and panel timeouts are advanced with idle before
 * the next assertion.
 */
package com.oppo.camera.main.ui;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.oppo.camera.main.ui.CameraActivityTest.addCameras;
import static com.oppo.camera.main.ui.CameraActivityTest.click;
import static com.oppo.camera.main.ui.CameraActivityTest.idle;
import static com.oppo.camera.main.ui.CameraActivityTest.openCamera;
import static com.oppo.camera.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.reno5.expert.selfie.camera.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMoreMenuTest {
    /**
     * Slot numbers of the settings row, in adapter order: a slot's index in this list is its
     * position, so slot 3 is position 2.
     */
    private static final List<Integer> SETTINGS_ROW = Arrays.asList(0, 1, 3, 4);
    /**
     * Slot numbers of the modes list, in adapter order: slot 2 is position 0, which the first test
     * reads as Pro, and slot 10 is position 3.
     */
    private static final List<Integer> MODES = Arrays.asList(2, 8, 9, 10, 11, 12);

    private Application app;
    private SharedPreferences prefs;
    /** The rear camera's settings, which the app changes. */
    private Camera.Parameters rear;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        addCameras();
        Camera camera = Camera.open(0);
        rear = camera.getParameters();
        camera.release();
        // The last value of each list is what the pro-rows test picks by tapping a list's last
        // item: portrait, daylight, mono, 100 and macro, the last one saved as focus_mode_macro.
        rear.set("scene-mode-values", "auto,hdr,night,portrait");
        rear.set("whitebalance-values", "auto,daylight");
        rear.set("effect-values", "none,mono");
        rear.set("iso-values", "auto,100");
        rear.set("focus-mode-values", "auto,macro");
        rear.set("auto-exposure-lock-supported", "true");
    }

    /** Opens the more menu if it is closed and taps the item of the slot. */
    private static void menuItem(CameraActivity camera, int slot) {
        // The menu button's selected state tells whether the menu is open, so a second call in a
        // row does not toggle the menu shut before its tap.
        if (!camera.moreButton.isSelected()) {
            click(camera.moreButton);
        }
        boolean setting = SETTINGS_ROW.contains(slot);
        RecyclerView list = (RecyclerView) camera.findViewById(setting ? R.id.more_settings_list : R.id.more_menu_list);
        // A slot found in neither list gives index -1, for which no view holder is found, so only
        // slots from the two lists can be passed.
        click(list.findViewHolderForAdapterPosition(setting ? SETTINGS_ROW.indexOf(slot) : MODES.indexOf(slot)).itemView);
    }

    private static void tapPreview(CameraActivity camera) {
        // The centre of the GL preview, so the touch-shot and exposure-lock tests tap inside it
        // whatever its size.
        tap(camera.glRootView, camera.glRootView.getWidth() / 2f, camera.glRootView.getHeight() / 2f);
    }

    private static File latestPhoto(CameraActivity camera) {
        // Null until the controller has saved a photo, which is how the tests tell whether a shot
        // has finished.
        return camera.cameraController.state.getLatestFile();
    }

    private static String text(CameraActivity camera, int id) {
        return ((TextView) camera.findViewById(id)).getText().toString();
    }

    @Test
    public void moreButtonOpensAndClosesTheMenu() {
        CameraActivity camera = openCamera();
        click(camera.moreButton);
        assertEquals(View.VISIBLE, camera.panelView.getVisibility());
        RecyclerView modes = (RecyclerView) camera.findViewById(R.id.more_menu_list);
        assertEquals("Pro", ((TextView) modes.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // Slot 1's value is read before any tap on it, so hdr_off is its starting state.
        assertEquals("hdr_off", camera.settingValues.get(1));
        click(camera.moreButton);
        assertFalse(camera.panelView.isShown());
        assertFalse(camera.moreButton.isSelected());
        // the collage item closes the menu for the collage layouts
        menuItem(camera, 11);
        assertFalse(camera.panelView.isShown());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rl_collage_bg).getVisibility());
    }

    @Test
    public void hdrStaysUnusableOnEveryScreenOfACameraWithoutHdr() {
        // Changed before the screen opens, so the app reads a scene list without hdr from the
        // start.
        rear.set("scene-mode-values", "auto,night");
        prefs.edit().putBoolean("first_open_more", false).apply();
        CameraActivity camera = openCamera();
        menuItem(camera, 1);
        assertEquals("hdr_useless", camera.settingValues.get(1));
        assertEquals("auto", rear.getSceneMode());
    }

    @Test
    public void hdrAndNightSceneTakeTheCameraScene() {
        CameraActivity camera = openCamera();
        menuItem(camera, 1);
        assertEquals("hdr", rear.getSceneMode());
        click(camera.moreButton);
        camera.shutterListener.onShutterClick();
        // At 500 ms after the shutter the HDR shot is still running: the wait view shows and no
        // file exists. By 1100 ms the view is gone and the photo is saved.
        idle(500);
        assertEquals(View.VISIBLE, camera.hdrWaitView.getVisibility());
        assertNull(latestPhoto(camera));
        idle(600);
        assertEquals(View.GONE, camera.hdrWaitView.getVisibility());
        assertNotNull(latestPhoto(camera));

        menuItem(camera, 1);
        // Night scene comes from slot 12. Cancelling it through the pro-mode bar sets its value to
        // night_off, puts the scene back to auto and hides the sub-mode bar.
        menuItem(camera, 12);
        assertEquals("night", rear.getSceneMode());
        assertEquals("Night scene", text(camera, R.id.tv_pro_mode));
        click(camera.findViewById(R.id.cancel_pro_mode));
        assertEquals("night_off", camera.settingValues.get(12));
        assertEquals("auto", rear.getSceneMode());
        assertEquals(View.GONE, camera.subModeBar.getVisibility());
    }

    @Test
    public void selfTimerCountsDownBeforeTheShot() {
        CameraActivity camera = openCamera();
        // Two taps step the timer to timer_10, and two more bring it to the 3 s label, which is
        // read at settings position 2, the index of slot 3 in SETTINGS_ROW.
        menuItem(camera, 3);
        menuItem(camera, 3);
        assertEquals("timer_10", camera.settingValues.get(3));
        menuItem(camera, 3);
        menuItem(camera, 3);
        assertEquals("Timer 3s", ((TextView) ((RecyclerView) camera.findViewById(R.id.more_settings_list))
                .findViewHolderForAdapterPosition(2).itemView).getText().toString());
        camera.shutterListener.onShutterClick();
        assertEquals("3", text(camera, R.id.show_message));
        // After 2.5 s of the 3 s count the message shows 1 and no photo exists yet. Another 0.6 s
        // passes the end of the count, and by then the shot is saved.
        idle(2500);
        assertEquals("1", text(camera, R.id.show_message));
        assertNull(latestPhoto(camera));
        idle(600);
        assertNotNull(latestPhoto(camera));
    }

    @Test
    public void touchShotTakesAPhotoOnATap() {
        CameraActivity camera = openCamera();
        menuItem(camera, 4);
        // The menu is closed first so the tap lands on the preview. No idle comes between the tap
        // and the check.
        click(camera.moreButton);
        tapPreview(camera);
        assertNotNull(latestPhoto(camera));
    }

    @Test
    public void foodModeHasItsTorchAndColourTemperature() {
        // The rear camera gets a torch mode so that food mode's flash button can switch to it.
        rear.set("flash-mode-values", "off,torch");
        CameraActivity camera = openCamera();
        menuItem(camera, 10);
        assertEquals("Food", text(camera, R.id.tv_pro_mode));
        // The tip toast shows on this first entry. The toast shadow is reset before the re-entry
        // below so its absence can be checked.
        assertEquals(camera.getString(R.string.first_open_food_mode_tip), ShadowToast.getTextOfLatestToast());
        click(camera.flashButton);
        assertEquals("torch", rear.getFlashMode());
        assertTrue(prefs.getBoolean("preference_open_torch_in_food", false));

        click(camera.colorTemperatureButton);
        View bar = camera.findViewById(R.id.sb_color_temperature);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A press at the right end of the track, just inside its padding, moves the bar to its
        // maximum of 100. The 50 is only getInt's fallback for a missing key.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - bar.getPaddingRight(), bar.getHeight() / 2f, 0));
        assertEquals(100, prefs.getInt("preference_color_temperature_value", 50));
        // At 100 the first entry of the colour-temperature matrix is 1.6, within 0.01.
        assertEquals(1.6f, camera.glRender.temperatureFilter.colorMatrix.getArray()[0], 0.01f);

        // Leaving food mode turns the torch off, drops the matrix and hides the button. Entering
        // again brings back the torch and the same 1.6 matrix, with no new tip.
        menuItem(camera, 10);
        assertEquals("off", rear.getFlashMode());
        assertNull(camera.glRender.temperatureFilter.colorMatrix);
        assertEquals(View.GONE, camera.colorTemperatureButton.getVisibility());
        ShadowToast.reset();
        menuItem(camera, 10);
        assertEquals("torch", rear.getFlashMode());
        assertEquals(1.6f, camera.glRender.temperatureFilter.colorMatrix.getArray()[0], 0.01f);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void blurAndMiniatureKeepOnlyTheirPartSharp() {
        CameraActivity camera = openCamera();
        // A 640x480 YUV 4:2:0 preview frame of 640*480*3/2 bytes. The luma bytes alternate 40 and
        // 200 by index, and since each row starts at an even index this gives one-pixel vertical
        // stripes. The chroma bytes are all 200.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i < 640 * 480 && i % 2 == 0 ? 40 : 200);
        }
        // The frame goes through the shadow camera's preview callback before either mode is
        // chosen.
        shadowOf(camera.cameraController.cameraDevice.camera).invokePreviewCallback(frame);
        menuItem(camera, 8);
        assertTrue(camera.isTiltShiftOn());
        // Slot 9 replaces slot 8: tilt-shift turns off and slot 8's value becomes blur_off, so the
        // photo below is taken with slot 9 alone.
        menuItem(camera, 9);
        assertFalse(camera.isTiltShiftOn());
        assertEquals("blur_off", camera.settingValues.get(8));
        click(camera.moreButton);
        camera.shutterListener.onShutterClick();
        idle(600);
        Bitmap photo = BitmapFactory.decodeFile(latestPhoto(camera).getPath());
        int x = photo.getWidth() / 2;
        // the stripes stay in the middle band and are blurred away above it
        assertTrue(contrast(photo, x, photo.getHeight() / 2) > 60);
        assertTrue(contrast(photo, x, photo.getHeight() / 10) < 30);
    }

    /**
     * Adds the horizontal and vertical differences of the lowest byte, which is the blue channel
     * of the ARGB pixel, at x,y. Sharp stripes give large values and blurred ones small values.
     * The caller must keep x+1 and y+1 inside the bitmap.
     */
    private static int contrast(Bitmap photo, int x, int y) {
        return Math.abs((photo.getPixel(x, y) & 0xFF) - (photo.getPixel(x, y + 1) & 0xFF))
                + Math.abs((photo.getPixel(x, y) & 0xFF) - (photo.getPixel(x + 1, y) & 0xFF));
    }

    @Test
    public void proModeEntersAndLeaves() {
        // Saved before the screen opens, so entering pro mode applies the portrait scene and macro
        // focus from the preferences.
        prefs.edit().putString("preference_scene", "portrait").putString("preference_focus_mode", "focus_mode_macro").apply();
        CameraActivity camera = openCamera();
        menuItem(camera, 2);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.pro_mode).getVisibility());
        assertEquals("Pro", text(camera, R.id.tv_pro_mode));
        assertEquals(View.INVISIBLE, camera.beautyButton.getVisibility());
        assertFalse(camera.moreButton.isSelected());
        assertEquals("Portrait", camera.sceneLabel.getText().toString());
        assertEquals("portrait", rear.getSceneMode());
        assertEquals("macro", rear.getFocusMode());
        // Cancelling hides the pro bar, shows the beauty button again and returns the camera to
        // auto scene and focus.
        click(camera.findViewById(R.id.cancel_pro_mode));
        assertEquals("pro_off", camera.settingValues.get(2));
        assertEquals(View.GONE, camera.findViewById(R.id.pro_mode).getVisibility());
        assertEquals(View.VISIBLE, camera.beautyButton.getVisibility());
        assertEquals("auto", rear.getSceneMode());
        assertEquals("auto", rear.getFocusMode());
    }

    @Test
    public void proRowsOpenOneListAtATimeAndAPickGoesToTheCamera() {
        CameraActivity camera = openCamera();
        menuItem(camera, 2);
        View[] rows = {camera.sceneLayout, camera.whiteBalanceLayout, camera.colorLayout, camera.isoLayout, camera.focusLayout};
        RecyclerView[] lists = {camera.sceneList, camera.whiteBalanceList, camera.colorList, camera.isoList, camera.focusList};
        String[] keys = {"preference_scene", "preference_white_balance", "preference_color", "preference_iso", "preference_focus_mode"};
        String[] picked = {"portrait", "daylight", "mono", "100", "focus_mode_macro"};
        // Each pass opens one row, checks that only that row's list is visible and picks the
        // list's last item, so the values come from the ends of the option lists set in setUp.
        for (int row = 0; row < rows.length; row++) {
            click(rows[row]);
            for (int other = 0; other < lists.length; other++) {
                assertEquals(other == row ? View.VISIBLE : View.GONE, lists[other].getVisibility());
            }
            click(lists[row].findViewHolderForAdapterPosition(lists[row].getAdapter().getItemCount() - 1).itemView);
            assertEquals(picked[row], prefs.getString(keys[row], null));
        }
        // The hint shows the label of the last pick, the macro focus.
        assertEquals("Macro", camera.hintText.getText().toString());
        assertEquals("portrait", rear.getSceneMode());
        assertEquals("daylight", rear.getWhiteBalance());
        assertEquals("mono", rear.getColorEffect());
        assertEquals("100", rear.get("iso"));
        assertEquals("macro", rear.getFocusMode());
        // After PANEL_TIMEOUT the open list closes and its row is deselected.
        idle(CameraActivity.PANEL_TIMEOUT);
        assertEquals(View.GONE, camera.focusList.getVisibility());
        assertFalse(camera.focusLayout.isSelected());
    }

    @Test
    public void exposureCompensationSliderSetsTheCameraExposure() {
        CameraActivity camera = openCamera();
        menuItem(camera, 2);
        click(camera.exposureLayout);
        assertEquals(View.VISIBLE, camera.bubbleSeekBar.getVisibility());
        assertEquals("0", camera.hintText.getText().toString());
        // The hint starts at 0. Moving the bar to its maximum sets compensation index 6, which the
        // label shows as 3.0.
        camera.bubbleSeekBar.setProgress(camera.bubbleSeekBar.getMax());
        assertEquals(6, rear.getExposureCompensation());
        assertEquals("3.0", camera.exposureLabel.getText().toString());
    }

    @Test
    public void exposureLockHoldsTheExposureUntilUnlocked() {
        CameraActivity camera = openCamera();
        tapPreview(camera);
        assertEquals(View.VISIBLE, camera.exposureLockButton.getVisibility());
        click(camera.exposureLockButton);
        assertTrue(rear.getAutoExposureLock());
        assertEquals(View.INVISIBLE, camera.exposureSeekBar.getVisibility());
        assertEquals(camera.getString(R.string.exposure_lock), text(camera, R.id.show_message));
        click(camera.exposureLockButton);
        assertFalse(rear.getAutoExposureLock());
        assertEquals(View.VISIBLE, camera.exposureSeekBar.getVisibility());
    }

    @Test
    public void settingsItemOpensTheSettingsWhoseFloatingShutterTheCameraShows() {
        CameraActivity camera = openCamera();
        assertEquals(View.GONE, camera.floatingCameraButton.getVisibility());
        menuItem(camera, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The rear camera is in use, so the intent carries false. The default of true makes a
        // missing extra fail the check.
        assertFalse(intent.getBooleanExtra("isCameraFacingFront", true));
        // The camera screen is paused as when the settings screen covers it, and it is resumed at
        // the end, where the floating button is expected.
        getInstrumentation().callActivityOnPause(camera);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity settings = screen.get();
        idle(300);
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
        // Built from the rear-camera intent, the settings leave out the front camera's resolution
        // entry.
        assertNull(fragment.findPreference("front_camera_resolution"));
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // A click on position 0 of the preference screen turns on the floating camera button
        // preference.
        fragment.getPreferenceScreen().onItemClick(list, null, 0, 0);
        assertTrue(prefs.getBoolean("preference_floating_camera_button", false));
        settings = screen.recreate().get(); // turned: the settings come back once
        idle(300);
        // Back finishes the recreated settings. Resuming the camera afterwards shows the floating
        // button from the saved preference.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        getInstrumentation().callActivityOnResume(camera);
        idle(300);
        assertEquals(View.VISIBLE, camera.floatingCameraButton.getVisibility());
    }
}
