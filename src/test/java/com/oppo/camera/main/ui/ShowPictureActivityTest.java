/*
 * Robolectric tests for the photo review screen, plus helpers that the other test classes import.
 * photo writes a JPEG with a chosen EXIF orientation into DCIM/Camera. review takes a real shot
 * through the camera activity and builds ShowPictureActivity from the intent that shot started.
 * installShareApp registers a package that answers image ACTION_SEND, and nextStarted pops the
 * next recorded activity start. Each test goes from review to one of the screen's buttons and
 * checks the resulting intent, file or recorded content-resolver change.
 */
package com.oppo.camera.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.oppo.camera.main.util.ScreenUtil;
import com.oppo.reno5.expert.selfie.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPictureActivityTest {

    /** The media store as the old shadow: queries answer the cursor set, changes are recorded. */
    @Before
    public void plainMediaStore() {
        ShadowContentResolver.registerProviderInternal("media", null);
    }

    /** A width x height JPEG in DCIM/Camera, as the camera leaves it (DCIM in external storage, as on a device). */
    public static File photo(int width, int height, int exifOrientation) throws Exception {
        // The external storage root is pointed at DCIM's parent so DCIM lies inside external
        // storage; paths the app builds from that root then land beside this file.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        // The name is always the same, so a second call within one test overwrites the first
        // photo.
        File file = new File(dcim, "Camera/IMG_1.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank because only its size matters; it is written at JPEG quality 90.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // EXIF is added after the stream closes, as a second rewrite of the file; the orientation
        // is stored as its decimal integer string.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }

    /** As the user does it: home, camera, shutter; the review opens on the photo taken. */
    public static ShowPictureActivity review() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        CameraActivityTest.addCameras();
        // Cameras must be added before the camera opens; the tap takes the photo, and the intent
        // it started carries the saved file's path.
        CameraActivityTest.tap(CameraActivityTest.openCamera().takePhotoButton, 10, 10);
        Intent intent = nextStarted();
        assertEquals(ShowPictureActivity.class.getName(), intent.getComponent().getClassName());
        // The review is built from the captured intent rather than left to start on its own, so
        // the test holds the activity instance; setup runs create, start and resume.
        return Robolectric.buildActivity(ShowPictureActivity.class, intent).setup().get();
    }

    /** An installed app that takes pictures through ACTION_SEND. */
    public static void installShareApp(String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
    }

    public static Intent nextStarted() {
        // Each call removes the start it returns and gives null when none is left, which tests use
        // to show that nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void photoIsSizedAndTurned() throws Exception {
        // This is stored before the shot so the camera and the review both read 1440x1080 as the
        // rear resolution.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rear_camera_resolution", "1440x1080").apply();
        ShowPictureActivity activity = review();
        ImageView image = activity.findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 1440x1080 is shown in portrait as exactly 3:4.
        assertEquals(3f / 4f, (float) shown.getWidth() / shown.getHeight(), 0f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
        assertEquals(ScreenUtil.getScreenWidth(), params.width);
        // Example: on a 1080 px wide screen the image height is 1440.
        assertEquals(Math.round(ScreenUtil.getScreenWidth() / 3f * 4f), params.height);
        // With this resolution the save label is black; the default case in the save test expects
        // white.
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.save_text)).getCurrentTextColor());

        // The file's EXIF is rewritten to a 90 degree turn and the screen is rebuilt from the same
        // intent, so the same file must now show with its width and height swapped.
        ExifInterface exif = new ExifInterface(activity.imagePath);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        activity = Robolectric.buildActivity(ShowPictureActivity.class, activity.getIntent()).setup().get();
        Bitmap turned = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(shown.getHeight(), turned.getWidth());
        assertEquals(shown.getWidth(), turned.getHeight());
    }

    @Test
    public void saveKeepsFileAndOpensShare() throws Exception {
        ShowPictureActivity activity = review();
        File file = new File(activity.imagePath);
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.save_text)).getCurrentTextColor());
        activity.findViewById(R.id.save_layout).performClick();
        // The share start is posted, so the main looper runs for 500 ms before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("enter_from_camera", false));
        // Share receives the reviewed file's own path, which is why the file must survive.
        assertEquals(file.getPath(), share.getStringExtra("extra_output"));
        assertTrue(activity.isFinishing());

        // Back is pressed on an activity that is already finishing; unlike cancel, it must not
        // delete the file.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(file.exists());
    }

    @Test
    public void cancelDeletesFileAndMediaRow() throws Exception {
        ShowPictureActivity activity = review();
        File file = new File(activity.imagePath);
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA));
        // Two rows: cancel must pick the row whose DATA equals the file's path and delete by its
        // id, leaving the other row alone.
        rows.setResults(new Object[][]{{"6", "/other.jpg"}, {"7", file.getPath()}});
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        activity.findViewById(R.id.cancel_layout).performClick();
        // Cancel finishes later, so this polls up to 100 times at 20 ms, about 2 s, idling the
        // main looper each time.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertFalse(file.exists());
        assertEquals(1, resolver.getDeleteStatements().size());
        // Exactly one delete, by the matching row's id.
        assertEquals("_id=7", resolver.getDeleteStatements().get(0).getWhere());
    }

    @Test
    public void editOpensEditorWithPhotoAndOutputPath() throws Exception {
        ShowPictureActivity activity = review();
        activity.findViewById(R.id.edit_layout).performClick();
        Intent edit = nextStarted();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(activity.imagePath, edit.getStringExtra("file_path"));
        // The editor writes to a new timestamped name in DCIM/Camera: an 8-digit date and a
        // 6-digit time.
        assertTrue(edit.getStringExtra("extra_output").matches(".*/DCIM/Camera/IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void shareToNamedAppOrAnyAppThroughChooser() throws Exception {
        // The package is installed before the review so that the screen's installed check finds
        // it.
        installShareApp("com.facebook.katana");
        ShowPictureActivity activity = review();
        activity.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, activity.sharePanel.getVisibility());
        activity.findViewById(R.id.share_twitter).performClick();
        // A target whose package is not installed only shows a toast and starts nothing.
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());

        // The installed check finishes in the background; this waits up to about 2 s for the flag
        // without idling the looper.
        for (int i = 0; i < 100 && !activity.facebookInstalled; i++) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.share_facebook).performClick();
        // A named target starts a chooser whose inner send intent is pinned to that package and
        // carries the photo as a URI stream.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        activity.findViewById(R.id.share_more).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The "more" button leaves the inner intent without a package, so any app can take the
        // photo.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }
}
