/*
 * Drives CameraActivity end to end under Robolectric with native graphics, so views really draw
 * and photos decode to real pixels. Before each test, setUp registers a rear camera (id 0, sensor
 * at 90°) and a front camera (id 1, at 270°) and grants camera and storage permission. Most tests
 * then open the camera from the home page as a user would. Static helpers send clicks, taps and
 * raw touches, each followed by a fixed advance of the main looper so delayed work runs before the
 * asserts. Results are read from the media folder, the default preferences and the shadow camera.
 */
package com.oppo.camera.main.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.image.singleselector.data.FavoriteStore;
import com.image.singleselector.db.FavoriteDbHelper;
import com.oppo.camera.main.effect.cache.EffectPathHelper;
import com.oppo.camera.main.homepage.HomeActivity;
import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.reno5.expert.selfie.camera.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * NATIVE graphics mode makes Canvas drawing and Bitmap pixels real, which the pixel, ring and
 * photo-shape checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    private Application app;
    /**
     * Default shared preferences of the app; tests seed keys here before openCamera and read back
     * what clicks store.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Cameras and permissions are set before every test, since openCamera needs both to find
        // and open a device.
        addCameras();
    }

    /** The device's rear and front cameras, with the permission to use them. */
    static void addCameras() {
        // Id 0 faces back and id 1 front; the switch test expects id 1 to be the last one opened
        // after switching to front.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Granted on the application shadow; asksForTheCameraPermissionBeforeOpening denies CAMERA
        // again after this to reach the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Registers one camera with ShadowCamera under the given id; orientation is the sensor's
     * mounting angle in degrees.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The device's settings of a camera, before or while the app has it open. */
    private static Camera.Parameters parameters(int id) {
        // Opened and released at once so the id is free when the activity opens it;
        // draggingUpOnTheShutterZooms edits the returned Parameters before openCamera and reads
        // the zoom back from this same object.
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        camera.release();
        return parameters;
    }

    /** As the user does it: the home page, then its camera button. */
    static CameraActivity openCamera() {
        return openCamera(R.id.home_camera);
    }

    /** The home page, then its camera or video button. */
    static CameraActivity openCamera(int button) {
        // A fresh home page per call; the click only records the start intent, which the
        // application shadow hands back so the same intent can build the camera.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so views get laid out with real sizes, which the
        // preview-ratio and tap-position checks need; idle(100) then runs work the activity posted
        // while starting, before the caller asserts.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().visible().get();
        idle(100);
        return camera;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span,
     * delayed ones included; idle(0) runs only what is already due.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends one event with the current uptime as both down and event time and no modifier keys,
     * through dispatchTouchEvent so touch listeners and the view's own handling both see it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // The 400 ms pass before returning, so reactions the tap posts with a delay have run when
        // the caller asserts.
        idle(400);
    }

    static void click(CameraActivity camera, int id) {
        click(camera.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        // performClick calls the listener at once; the 600 ms that follow let whatever it
        // schedules run before the caller asserts.
        idle(600);
    }

    static File[] photos() {
        // listFiles returns null when the folder doesn't exist or can't be listed; that maps to an
        // empty array so length checks read 0.
        File[] files = MediaFileHelper.getMediaDir("Camera").listFiles();
        return files != null ? files : new File[0];
    }

    /** The single photo taken: a JPEG in the media folder, shown as the gallery thumbnail. */
    private static Bitmap assertOnePhoto(CameraActivity camera) throws IOException {
        // Exactly one file, so photos()[0] is the photo under test and no other capture can be
        // mistaken for it.
        assertEquals(1, photos().length);
        File photo = photos()[0];
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            // Only the first two bytes are read; 0xFF 0xD8 is the JPEG start-of-image marker.
            in.read(head);
        }
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        // The controller's latest file, the media scanner's saved paths and the gallery thumbnail
        // must all name this file; assertSame requires the shown bitmap to be the very instance
        // the state caches for this path.
        assertEquals(photo, camera.cameraController.state.getLatestFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        assertSame(camera.cameraController.state.getThumbnail(photo.getPath()),
                ((BitmapDrawable) camera.thumbnailView.getDrawable()).getBitmap());
        // Decoded so callers can test pixels and proportions.
        return BitmapFactory.decodeStream(new BufferedInputStream(new FileInputStream(photo)));
    }

    /**
     * The stored rear resolution 1440x1440 is square, so the preview must be laid out square with
     * the square mask shown, and the rear camera must be previewing.
     */
    @Test
    public void opensWithThePreviewLaidOutForTheStoredRatio() {
        prefs.edit().putString("rear_camera_resolution", "1440x1440").apply();
        CameraActivity camera = openCamera();
        View preview = camera.findViewById(R.id.preview);
        assertEquals(preview.getWidth(), preview.getHeight());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.mask_square1).getVisibility());
        assertTrue(shadowOf(camera.cameraController.cameraDevice.camera).isPreviewing());
        assertFalse(camera.cameraController.cameraDevice.front);
    }

    @Test
    public void shutterTakesAPhotoOfThePreviewCutToItsShape() throws IOException {
        CameraActivity camera = openCamera();
        // 640*480*3/2 = 460800 bytes, a 640x480 YUV 4:2:0 frame: 307200 luma bytes, then 153600
        // chroma bytes. With every byte 200, Y, U and V are all 200, which shows as a colour whose
        // red exceeds 200.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 200);
        shadowOf(camera.cameraController.cameraDevice.camera).invokePreviewCallback(frame);
        // The shutter is pressed through touch events, the same path the drag-to-zoom test uses.
        tap(camera.takePhotoButton, 10, 10);
        Bitmap photo = assertOnePhoto(camera);
        assertTrue(Color.red(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2)) > 200);
        // The photo keeps the preview's shape: a preview 1440 px high in a 1080 px wide root gives
        // 1.333, and the photo's height over width must match within 0.01.
        float previewShape = (float) camera.findViewById(R.id.preview).getHeight() / camera.findViewById(R.id.camera_root).getWidth();
        assertEquals(previewShape, (float) photo.getHeight() / photo.getWidth(), 0.01f);
    }

    @Test
    public void theReviewBroadcastOpensTheLatestPhoto() {
        CameraActivity camera = openCamera();
        tap(camera.takePhotoButton, 10, 10);
        // The home-to-camera start intent is cleared first so the next started activity read is
        // the one the broadcast causes.
        shadowOf(app).clearNextStartedActivities();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("show_review_picture"));
        // idle(0) runs the broadcast delivery posted to the main looper without moving the clock.
        idle(0);
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(photos()[0].getPath(), review.getStringExtra("saved_image_file"));
    }

    /**
     * Both presses happen at the same clock time, well inside half a second; with no idle between
     * or after, the one photo must already be on disk when the calls return.
     */
    @Test
    public void aSecondShutterPressWithinHalfASecondIsDropped() {
        CameraActivity camera = openCamera();
        camera.shutterListener.onShutterClick();
        camera.shutterListener.onShutterClick();
        assertEquals(1, photos().length);
    }

    @Test
    public void floatingShutterTakesAPhoto() throws IOException {
        // Set before opening so the activity reads it while starting and shows the floating
        // shutter.
        prefs.edit().putBoolean("preference_floating_camera_button", true).apply();
        CameraActivity camera = openCamera();
        assertEquals(View.VISIBLE, camera.floatingCameraButton.getVisibility());
        float half = BitmapFactory.decodeResource(camera.getResources(), R.drawable.ic_take_photo).getHeight() / 2;
        tap(camera.floatingCameraButton, half, camera.getWindowManager().getDefaultDisplay().getHeight() / 2);
        assertOnePhoto(camera);
    }

    @Test
    public void tapToFocusShowsTheFocusRing() {
        CameraActivity camera = openCamera();
        View view = camera.glRootView;
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        Camera device = camera.cameraController.cameraDevice.camera;
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        // A centre tap maps to (0,0) in the camera's -1000..1000 focus coordinates, and the area
        // is 100 wide, hence (-50,-50,50,50).
        assertEquals(new Rect(-50, -50, 50, 50), device.getParameters().getFocusAreas().get(0).rect);
        // Reporting success and idling 600 ms lets the ring be drawn in the success colour; a
        // focus tap alone, without the focus-shoot preference, saves no photo.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        idle(600);
        assertTrue(ringPixels(view, camera.getResources().getColor(R.color.focus_success)) > 0);
        assertEquals(0, photos().length);
        // A second tap starts a new focus; reporting failure must redraw the ring in the failure
        // colour.
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(device).invokeAutoFocusCallback(false, device);
        idle(600);
        assertTrue(ringPixels(view, camera.getResources().getColor(R.color.focus_failed)) > 0);
    }

    /** The pixels of the colour on the preview's middle row, right of its centre. */
    private static int ringPixels(View view, int colour) {
        // The view is drawn into a fresh ARGB bitmap; a pixel on the middle row, from the centre
        // to the right edge, counts only if it equals the colour exactly, so any count above 0
        // means the ring crosses that row.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int ring = 0;
        for (int x = view.getWidth() / 2; x < view.getWidth(); x++) {
            ring += screen.getPixel(x, view.getHeight() / 2) == colour ? 1 : 0;
        }
        return ring;
    }

    @Test
    public void aTapNearTheEdgeFocusesOnAnAreaInsideTheCameraRange() {
        CameraActivity camera = openCamera();
        tap(camera.glRootView, 0, 0);
        Rect area = camera.cameraController.cameraDevice.getParameters().getFocusAreas().get(0).rect;
        assertEquals(100, area.width());
        assertEquals(100, area.height());
        // A tap at the top-left corner still gives a 100x100 area, shifted so it stays within the
        // camera's ±1000 bounds: one horizontal and one vertical edge must sit on ±1000.
        assertTrue(Math.abs(area.left) == 1000 || Math.abs(area.right) == 1000);
        assertTrue(Math.abs(area.top) == 1000 || Math.abs(area.bottom) == 1000);
    }

    @Test
    public void aTapInsideTheFocusRingTakesAPhoto() throws IOException {
        // With focus-shoot on, a second tap inside the focus ring takes a photo.
        prefs.edit().putBoolean("preference_photo_focus_shoot", true).apply();
        CameraActivity camera = openCamera();
        View view = camera.glRootView;
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        tap(view, x, y);
        Camera device = camera.cameraController.cameraDevice.camera;
        shadowOf(device).invokeAutoFocusCallback(true, device);
        idle(600);
        // The assert after this reads the ring bounds from the static focusLeft and focusRight, so
        // the view is drawn once after focusing.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(CameraActivity.focusLeft < x && x < CameraActivity.focusRight);
        tap(view, x + 10, y + 10);
        assertOnePhoto(camera);
        // After the shot, focusRight is back at 0.
        assertEquals(0f, CameraActivity.focusRight, 0f);
    }

    @Test
    public void draggingUpOnTheShutterZooms() {
        // Zoom support is set on camera 0's parameters before the activity opens it: max-zoom 2
        // with ratios 100, 150 and 200, so zoom index 2 is ratio 200, shown as "x 2.0".
        Camera.Parameters parameters = parameters(0);
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "2");
        parameters.set("zoom-ratios", "100,150,200");
        CameraActivity camera = openCamera();
        // 100 dp converted to pixels; moving up by that much from y 200 must reach the top zoom
        // index, 2.
        float drag = 100 * camera.getResources().getDisplayMetrics().density;
        touch(camera.takePhotoButton, MotionEvent.ACTION_DOWN, 10, 200);
        touch(camera.takePhotoButton, MotionEvent.ACTION_MOVE, 10, 200 - drag);
        assertEquals(2, parameters.getZoom());
        assertEquals("x 2.0", ((TextView) camera.findViewById(R.id.show_message)).getText().toString());
        // While zooming, the thumbnail hides; lifting the finger shows it again and saves no
        // photo.
        assertEquals(View.INVISIBLE, camera.thumbnailView.getVisibility());
        touch(camera.takePhotoButton, MotionEvent.ACTION_UP, 10, 200 - drag);
        assertEquals(View.VISIBLE, camera.thumbnailView.getVisibility());
        assertEquals(0, photos().length);
    }

    @Test
    public void switchesBetweenRearAndFrontCamera() {
        CameraActivity camera = openCamera();
        // Right after the click the activity reports itself not visible; after 2 s it is visible
        // again with the front camera (id 1) open.
        camera.findViewById(R.id.ib_switch_camera).performClick();
        assertFalse(CameraActivity.isActivityVisible);
        idle(2000);
        assertTrue(camera.glRender.isFrontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(CameraActivity.isActivityVisible);
        assertEquals(View.GONE, camera.blurContainer.getVisibility());
        assertEquals(View.GONE, camera.flashButton.getVisibility());
        assertEquals(View.VISIBLE, camera.frontFlashButton.getVisibility());
        // settingValues entry 10 holds "food_useless" on the front camera and "food_off" on the
        // rear.
        assertEquals("food_useless", camera.settingValues.get(10));
        click(camera, R.id.ib_switch_camera);
        idle(2000);
        assertFalse(camera.cameraController.cameraDevice.front);
        assertEquals("food_off", camera.settingValues.get(10));
    }

    @Test
    public void rearFlashCyclesOffAutoOnTorchAndIsStored() {
        // The rear camera is given all four flash modes, so each click steps auto, on, torch, off
        // in turn, stored in the preference and set on the device.
        parameters(0).set("flash-mode-values", "off,auto,on,torch");
        CameraActivity camera = openCamera();
        String[] modes = {"flash_auto", "flash_on", "flash_torch", "flash_off"};
        String[] deviceModes = {"auto", "on", "torch", "off"};
        for (int i = 0; i < modes.length; i++) {
            click(camera, R.id.ib_flash);
            assertEquals(modes[i], prefs.getString("preference_flash", null));
            assertEquals(deviceModes[i], camera.cameraController.cameraDevice.getParameters().getFlashMode());
        }
    }

    @Test
    public void aFlashModeTheCameraLacksIsSkippedOver() {
        CameraActivity camera = openCamera();
        click(camera, R.id.ib_flash);
        click(camera, R.id.ib_flash);
        click(camera, R.id.ib_flash);
        // the camera has auto, on and off: on goes on to off, past the torch it lacks
        assertEquals("flash_off", prefs.getString("preference_flash", null));
        assertEquals("off", camera.cameraController.cameraDevice.getParameters().getFlashMode());
    }

    @Test
    public void frontFlashLightsTheScreenAndTheLedRaisesTheExposure() throws IOException {
        // Front camera as default, so the LED button cycles the front flash modes.
        prefs.edit().putString("preference_default_camera", "default_front_camera").apply();
        CameraActivity camera = openCamera();
        click(camera, R.id.ib_led);
        assertEquals("front_flash_on", prefs.getString("preference_front_flash", null));
        // The screen-flash view shows at the shutter and is gone 400 ms later, with the photo
        // saved.
        camera.shutterListener.onShutterClick();
        assertEquals(View.VISIBLE, camera.frontFlashView.getVisibility());
        idle(400);
        assertEquals(View.GONE, camera.frontFlashView.getVisibility());
        assertOnePhoto(camera);

        click(camera, R.id.ib_led);
        assertEquals("front_led_on", prefs.getString("preference_front_flash", null));
        // The LED mode raises exposure compensation to 6 and shows the exposure bar; the next
        // click sets it back to 0 and hides the bar.
        assertEquals(6, camera.cameraController.cameraDevice.getParameters().getExposureCompensation());
        assertEquals(View.VISIBLE, camera.exposureSeekBar.getVisibility());
        click(camera, R.id.ib_led);
        assertEquals("front_flash_off", prefs.getString("preference_front_flash", null));
        assertEquals(0, camera.cameraController.cameraDevice.getParameters().getExposureCompensation());
        assertEquals(View.GONE, camera.exposureSeekBar.getVisibility());
    }

    @Test
    public void sleepsWhenIdleAndWakesUpOnATap() {
        CameraActivity camera = openCamera();
        Camera device = camera.cameraController.cameraDevice.camera;
        // Idling exactly SLEEP_DELAY shows the sleep view and releases the camera; clicking the
        // sleep view hides it, and the camera read again from the controller is previewing.
        idle(CameraActivity.SLEEP_DELAY);
        assertEquals(View.VISIBLE, camera.sleepModeView.getVisibility());
        assertTrue(shadowOf(device).isReleased());
        click(camera, R.id.sleep_mode_view);
        assertEquals(View.GONE, camera.sleepModeView.getVisibility());
        assertTrue(shadowOf(camera.cameraController.cameraDevice.camera).isPreviewing());
    }

    @Test
    public void asksForTheCameraPermissionBeforeOpening() {
        // CAMERA is denied after setUp granted it, so no device opens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = openCamera();
        assertNull(camera.cameraController.cameraDevice);
        new CameraActivity$12(camera).run(); // the preview stop queued at a pause, with no camera open
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Allow dismisses the dialog and requests CAMERA from the activity.
        dialog.findViewById(R.id.permission_allow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand with code 0, PackageManager.PERMISSION_GRANTED, after
        // granting on the shadow so a later permission check passes; 100 ms later a device is
        // open.
        camera.onRequestPermissionsResult(CameraActivity.REQUEST_CAMERA, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        idle(100);
        assertNotNull(camera.cameraController.cameraDevice);
    }

    @Test
    public void homeButtonReturnsHome() {
        CameraActivity camera = openCamera();
        click(camera, R.id.ib_home);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startUpTaskListsDownloadedFiltersAndLoadsFavourites() throws Exception {
        // start-up tasks of earlier tests' cameras share FavoriteStore: let them end first
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread counts if any frame of its stack is in CameraActivity$100; joining it waits
            // for that task to end.
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().endsWith("CameraActivity$100")) {
                    thread.join();
                    break;
                }
            }
        }
        // Only built, not created, so no lifecycle step runs; the task is run once, by hand,
        // below.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).get();
        File filters = new File(EffectPathHelper.getDownloadedFilterDir());
        filters.mkdirs();
        File filter = new File(filters, "warm");
        filter.createNewFile();
        // Two favourite rows: one for a file that exists and one for "/gone.jpg", which doesn't;
        // only the existing one may be loaded.
        for (String path : new String[] {filter.getPath(), "/gone.jpg"}) {
            ContentValues row = new ContentValues();
            row.put("favorite_path", path);
            row.put("favorite_time", 5L);
            row.put("favorite_duration", 0L);
            FavoriteDbHelper.getInstance(camera).getWritableDatabase().insert("favorite_table", null, row);
        }
        new CameraActivity$100(camera).run();
        // The listing holds 20 entries, the first three being "delete", the created "warm" file
        // and "null"; a thumbs directory must also exist in the app's files dir.
        assertEquals(20, camera.downloadedPaths.size());
        assertEquals(Arrays.asList("delete", "warm", "null"), camera.downloadedPaths.subList(0, 3));
        assertEquals(1, FavoriteStore.favoriteImages.size());
        assertEquals(filter.getPath(), FavoriteStore.favoriteImages.get(0).path);
        assertTrue(new File(camera.getFilesDir(), "thumbs").isDirectory());
    }

    @Test
    public void storedResolutionsMapToLayoutRatios() {
        // 1440x1080 is 4:3 and 1080x1080 is 1:1, while 1920x1080, which is 16:9, maps to full
        // screen "fs".
        assertEquals("4x3", CameraActivity.parseAspectRatio("1440x1080"));
        assertEquals("1x1", CameraActivity.parseAspectRatio("1080x1080"));
        assertEquals("fs", CameraActivity.parseAspectRatio("1920x1080"));
        assertEquals("4x3", CameraActivity.getVideoSizeRatio("video_size_vga"));
        assertEquals("fs", CameraActivity.getVideoSizeRatio("video_size_fhd"));
    }
}
