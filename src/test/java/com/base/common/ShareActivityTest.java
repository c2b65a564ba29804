/*
 * Robolectric tests for the share screen, which is opened with a photo path and a flag telling
 * whether it came from the camera. One test checks that a named share button shows a toast until
 * that app's package is installed, then sends the photo as a content Uri addressed to that
 * package, while the more button leaves the package unset. The other checks the home button
 * against both values of the flag.
 */
package com.base.common;

import static com.oppo.camera.main.ui.ShowPictureActivityTest.installShareApp;
import static com.oppo.camera.main.ui.ShowPictureActivityTest.nextStarted;
import static com.oppo.camera.main.ui.ShowPictureActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import com.oppo.camera.main.homepage.HomeActivity;
import com.oppo.camera.main.ui.ShowPictureActivity;
import com.oppo.camera.main.ui.ShowPictureActivityTest;
import com.oppo.reno5.expert.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * setup() takes the activity through its start-up callbacks, so its views exist and can be
     * clicked.
     */
    static ShareActivity share(File file, boolean fromCamera) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("extra_output", file.getPath()).putExtra("enter_from_camera", fromCamera);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharesToNamedAppOrThroughChooser() throws Exception {
        ShareActivity activity = share(photo(300, 300, ExifInterface.ORIENTATION_NORMAL), false);
        activity.findViewById(R.id.share_whatsapp).performClick();
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());

        installShareApp("com.whatsapp");
        activity.findViewById(R.id.share_whatsapp).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, so the test unwraps
        // it before checking the package.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        activity.findViewById(R.id.share_more).performClick();
        // With no package set, the system chooser lets the user pick the target app.
        assertNull(((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void homeClosesTheScreensBehind() throws Exception {
        ShowPictureActivity review = ShowPictureActivityTest.review();
        File file = new File(review.getIntent().getStringExtra("saved_image_file"));
        ShareActivity activity = share(file, false);
        activity.findViewById(R.id.share_home).performClick();
        // Runs pending main-thread work, so anything the click posted has run before the finishing
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(review.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // From the camera, home finishes only this screen and starts no activity, so nextStarted()
        // returns null.
        activity = share(file, true);
        activity.findViewById(R.id.share_home).performClick();
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }
}
