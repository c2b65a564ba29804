/*
 * Drives the camera screen's ratio and collage popup under Robolectric with native graphics.
 * Picking a ratio must lay out the preview, store the rear resolution preference, swap the popup
 * button's icon and shape the next photo. Picking a collage layout must show an indicator that
 * fills one cell per shot until the last shot opens the review on one square picture. The helpers
 * are used in a fixed order: choose opens the popup and picks, shoot taps the shutter and runs the
 * looper, reviewed checks the started activity and decodes its file, and taken measures the
 * indicator by drawing it. Activity starts are popped one at a time from the application shadow,
 * so each test reads them in the order they happened.
 */
package com.oppo.camera.main.ui;

import static com.oppo.camera.main.ui.CameraActivityTest.click;
import static com.oppo.camera.main.ui.CameraActivityTest.idle;
import static com.oppo.camera.main.ui.CameraActivityTest.openCamera;
import static com.oppo.camera.main.ui.CameraActivityTest.photos;
import static com.oppo.camera.main.ui.CameraActivityTest.tap;
import static com.oppo.camera.main.ui.ShowPictureActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.oppo.reno5.expert.selfie.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFragmentTest {

    /**
     * Every test opens the camera activity, so cameras are added before each one.
     */
    @Before
    public void setUp() {
        CameraActivityTest.addCameras();
    }

    /** Opens the ratio / collage popup and picks one of its buttons; the popup closes. */
    private static void choose(CameraActivity camera, int button) {
        // The popup is found before the toggle click so its visibility can be checked both after
        // opening and after the pick.
        View popup = camera.findViewById(R.id.rl_collage_bg);
        click(camera, R.id.ib_collage);
        assertEquals(View.VISIBLE, popup.getVisibility());
        click(camera, button);
        // isShown is false when the popup or any ancestor is hidden, so the check passes however
        // the popup is closed.
        assertFalse(popup.isShown());
    }

    private static int icon(CameraActivity camera, int id) {
        // Compares resource ids rather than pixels: the drawable shadow records which resource the
        // image was last created from.
        return shadowOf(((ImageView) camera.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void shoot(CameraActivity camera) {
        // The tap lands at (10,10) in the shutter's own coordinates; the 200 ms idle lets the
        // capture work posted to the main looper finish.
        tap(camera.takePhotoButton, 10, 10);
        idle(200);
    }

    /** The picture that the review was opened with. */
    private static Bitmap reviewed(Intent review) {
        // The start must target the photo review; the picture is decoded from the path in
        // "saved_image_file", so a missing file yields null and the callers' size checks fail.
        assertEquals(ShowPictureActivity.class.getName(), review.getComponent().getClassName());
        return BitmapFactory.decodeFile(review.getStringExtra("saved_image_file"));
    }

    /** The share of the indicator shaded as taken. */
    private static float taken(View indicator) {
        // The indicator is rendered off screen at its laid-out size, so it must already have a
        // non-zero width and height.
        Bitmap drawn = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        int shaded = 0;
        for (int pixel : pixels) {
            // Only pixels exactly equal to the shade color count, so blended edge pixels are left
            // out; callers allow a tolerance for this.
            shaded += pixel == 0x99000000 ? 1 : 0;
        }
        // Example: in a 2x2 collage after one shot, a quarter of the pixels are shaded and the
        // result is 0.25.
        return (float) shaded / pixels.length;
    }

    @Test
    public void aRatioLaysOutThePreviewIsStoredAndShapesTheNextPhoto() {
        CameraActivity camera = openCamera();
        // The three arrays are parallel: button i must give ratio name i and icon i, and the 16x9
        // button maps to the "fs" name.
        int[] buttons = {R.id.ib_ratio_1x1, R.id.ib_ratio_4x3, R.id.ib_ratio_16x9};
        String[] ratios = {"1x1", "4x3", "fs"};
        int[] icons = {R.drawable.ic_ratio_1x1, R.drawable.ic_ratio_4x3, R.drawable.ic_ratio_fs};
        View preview = camera.findViewById(R.id.preview);
        int width = camera.findViewById(R.id.camera_root).getWidth();
        for (int i = 0; i < buttons.length; i++) {
            choose(camera, buttons[i]);
            // The laid-out preview, read as root width by preview height, must parse to the chosen
            // ratio name.
            assertEquals(ratios[i], CameraActivity.parseAspectRatio(width + "x" + preview.getHeight()));
            // The stored string must parse to the same name; the blank default makes the check
            // fail if nothing was stored.
            assertEquals(ratios[i], CameraActivity.parseAspectRatio(PreferenceManager.getDefaultSharedPreferences(camera)
                    .getString("rear_camera_resolution", " ")));
            assertEquals(icons[i], icon(camera, R.id.ib_collage));
            shoot(camera);
            Bitmap photo = reviewed(nextStarted());
            // The saved photo's height-to-width ratio must match the preview's within 0.01.
            assertEquals((float) preview.getHeight() / width, (float) photo.getHeight() / photo.getWidth(), 0.01f);
        }
    }

    @Test
    public void eachShotFillsTheNextCellAndTheLastSavesOneSquarePicture() {
        CameraActivity camera = openCamera();
        View indicator = camera.findViewById(R.id.rl_collage_indicator);
        int[] buttons = {R.id.ib_collage_1x2, R.id.ib_collage_2x1, R.id.ib_collage_2x2, R.id.ib_collage_1x3,
                R.id.ib_collage_3x1, R.id.ib_collage_3x3};
        int[] icons = {R.drawable.ic_collage_1x2, R.drawable.ic_collage_2x1, R.drawable.ic_collage_2x2,
                R.drawable.ic_collage_1x3, R.drawable.ic_collage_3x1, R.drawable.ic_collage_3x3};
        // cells[i] is rows times columns of layout i: 1x2 gives 2 and 3x3 gives 9.
        int[] cells = {2, 2, 4, 3, 3, 9};
        for (int i = 0; i < buttons.length; i++) {
            choose(camera, buttons[i]);
            assertEquals(icons[i], icon(camera, R.id.ib_collage));
            assertEquals(View.VISIBLE, indicator.getVisibility());
            // Every shot but the last leaves shot/cells shaded and starts no review; for example,
            // a 3x3 layout after 4 shots is about 0.444, within 0.02.
            for (int shot = 1; shot < cells[i]; shot++) {
                shoot(camera);
                assertEquals((float) shot / cells[i], taken(indicator), 0.02f);
                assertNull(nextStarted());
            }
            shoot(camera);
            // The final shot clears the indicator before the review starts.
            assertEquals(0f, taken(indicator), 0f);
            Bitmap collage = reviewed(nextStarted());
            assertEquals(collage.getWidth(), collage.getHeight());
            // Each finished layout adds exactly one photo in total, so after layout i there are
            // i+1; the single cell shots are not saved on their own.
            assertEquals(i + 1, photos().length);
        }
    }

    @Test
    public void autoCollageTakesTheShotsAtEachInterval() throws InterruptedException {
        CameraActivity camera = openCamera();
        choose(camera, R.id.ib_collage_1x2);
        int[] icons = {R.drawable.ic_auto_collage_125ms, R.drawable.ic_auto_collage_500ms, R.drawable.ic_auto_collage_2s};
        // State 0 is skipped: each click on the auto button moves to the next interval, and state
        // s pairs with icons[s-1].
        for (int state = 1; state < CameraActivity.COLLAGE_INTERVALS.length; state++) {
            click(camera, R.id.ib_auto_collage);
            assertEquals(icons[state - 1], icon(camera, R.id.ib_auto_collage));
            // Wall time is measured because the automatic shots follow real time; the loop polls
            // every 10 ms for up to 10 s and idles the looper so posted shots run.
            long start = System.currentTimeMillis();
            tap(camera.takePhotoButton, 10, 10);
            Intent review = null;
            while (review == null && System.currentTimeMillis() - start < 10000) {
                Thread.sleep(10);
                idle(0);
                review = nextStarted();
            }
            assertNotNull(review);
            // A 1x2 collage needs two shots, so the review cannot arrive before two intervals; the
            // 10 ms slack covers timer granularity. For example, a 500 ms interval needs at least
            // 990 ms.
            assertTrue(System.currentTimeMillis() - start >= 2 * CameraActivity.COLLAGE_INTERVALS[state] - 10);
            Bitmap collage = reviewed(review);
            assertEquals(collage.getWidth(), collage.getHeight());
        }
    }

    @Test
    public void videoIsOffWhileACollageLayoutIsChosen() {
        CameraActivity camera = openCamera();
        choose(camera, R.id.ib_collage_2x2);
        // A collage layout disables the video switch, shows its unusable icon and reveals the
        // auto-collage button.
        assertFalse(camera.switchVideoButton.isClickable());
        assertEquals(R.drawable.ic_switch_video_useless, icon(camera, R.id.ib_switch_video));
        assertEquals(View.VISIBLE, camera.autoCollageButton.getVisibility());
        // Choosing a ratio leaves collage mode: the switch works again and the indicator is taken
        // out of the layout.
        choose(camera, R.id.ib_ratio_4x3);
        assertTrue(camera.switchVideoButton.isClickable());
        assertEquals(R.drawable.ic_switch_video, icon(camera, R.id.ib_switch_video));
        assertEquals(View.GONE, camera.findViewById(R.id.rl_collage_indicator).getVisibility());
    }
}
