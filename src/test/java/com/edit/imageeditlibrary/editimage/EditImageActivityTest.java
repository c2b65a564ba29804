/*
 * Drives the whole edit path under Robolectric. A fake media-store row maps a picked content URI
 * to a real JPEG, and the home page's edit button starts a pick. The answered URI is resolved to a
 * file path, which is handed to the editor; saving in the editor writes a new JPEG and opens the
 * share screen. photo and nextStarted come from the camera tests and supply the source file and
 * the next started intent.
 */
package com.edit.imageeditlibrary.editimage;

import static com.oppo.camera.main.ui.ShowPictureActivityTest.nextStarted;
import static com.oppo.camera.main.ui.ShowPictureActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.base.common.ShareActivity;
import com.edit.imageeditlibrary.R;
import com.oppo.camera.main.homepage.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    @Test
    public void homeEditPicksPhotoAndEditorSavesIt() throws Exception {
        File file = photo(300, 200, ExifInterface.ORIENTATION_NORMAL);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        RoboCursor row = new RoboCursor();
        // The row has only the DATA column, so the home page can learn the photo only as a file
        // path, which is what the editor intent must carry.
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{file.getPath()}});
        // The "media" authority is registered with no provider, so a query on the picked URI is
        // answered by the cursor set next.
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, row);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.oppo.reno5.expert.selfie.camera.R.id.home_edit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick intent is fed back as the answered request, so the home page's result handler
        // runs with an OK code and the picked URI as data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(file.getPath(), edit.getStringExtra(EditImageActivity.FILE_PATH));

        // The editor is built from the exact intent the home page made, so its extras alone must
        // be enough to load the photo, as the non-null drawable shows.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.main_image)).getDrawable());
        editor.findViewById(R.id.save_btn).performClick();
        String output = shadowOf(editor).getResultIntent().getStringExtra(EditImageActivity.EXTRA_OUTPUT);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The name must be IMG_, eight digits, an underscore and six digits in DCIM/Camera, and a
        // non-empty file shows the bitmap was really written.
        assertTrue(output.matches(".*/DCIM/Camera/IMG_\\d{8}_\\d{6}\\.jpg") && new File(output).length() > 0);
        // Share must get the same path as the editor's result intent, and the editor finishes once
        // it has handed off.
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(output, share.getStringExtra("extra_output"));
        assertTrue(editor.isFinishing());
    }
}
