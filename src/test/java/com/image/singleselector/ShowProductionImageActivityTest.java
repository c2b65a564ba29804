/*
 * Tests the saved-media gallery opened from the home page. Each test writes small files into
 * DCIM/Camera with chosen modification times, opens the gallery, and drives it by swipes, button
 * clicks and dialog buttons. Two clocks are in play: idle moves the main looper's clock for
 * animations and posted work, while pause and Thread.sleep spend real time, which the buttons'
 * double-click guard and the deletions need. Items are listed newest first, so IMG_2 (time
 * 2000000) is page 1 and VID_1 (time 1000000) is page 2.
 */
package com.image.singleselector;

import static com.oppo.camera.main.ui.ShowPictureActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.oppo.camera.main.homepage.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowProductionImageActivityTest {

    @Before
    public void plainMediaStore() {
        // Runs before each test so the media authority has no provider and media queries are
        // answered from cursors a test sets, as the delete test does for video rows.
        ShadowContentResolver.registerProviderInternal("media", null);
    }

    /** A saved picture (a small JPEG) or video (.mp4) in the app's DCIM folder, modified at that time. */
    static File item(String name, long modified) throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The shadow external storage is set to DCIM's parent, so the app's own storage lookups
        // reach the same folder these files are written into.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        File file = new File(dcim, "Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every item, the .mp4 included, holds the bytes of a 40 x 30 JPEG; here an item's
            // kind comes only from its name.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time sets the gallery order: a larger value is newer and is listed earlier.
        file.setLastModified(modified);
        return file;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Past the buttons' 500 ms guard against double clicks (on the real clock). */
    static void pause() throws InterruptedException {
        // idleFor only moves the looper's clock, so a guard timed on the real clock needs a real
        // sleep; 510 leaves a 10 ms margin.
        Thread.sleep(510);
    }

    /** The app's start, then the home page's gallery button. */
    static ShowProductionImageActivity openGallery() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.oppo.reno5.expert.selfie.camera.R.id.home_gallery).performClick();
        // The home page's intent is used unchanged, and 600 ms of looper time lets posted work run
        // before a test reads the title or buttons.
        ShowProductionImageActivity gallery = Robolectric.buildActivity(ShowProductionImageActivity.class, nextStarted()).setup().get();
        idle(600);
        return gallery;
    }

    /** A finger dragged from right to left over the pager. */
    static void swipeLeft(ShowProductionImageActivity gallery) {
        View pager = gallery.recyclerView;
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The finger starts at 90% of the width, moves in five steps of 15% (to 75, 60, 45, 30 and
        // 15%) and lifts at 15%, a 75% drag in 60 ms; one second of idle lets the pager settle on
        // the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - i * 0.15f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, pager.getWidth() * 0.15f, y, 0));
        idle(1000);
    }

    static String title(ShowProductionImageActivity gallery) {
        return ((TextView) gallery.findViewById(R.id.gallery_title)).getText().toString();
    }

    @Test
    public void swipingMovesTitleAndButtonsAndVideoPageOpensPlayer() throws Exception {
        item("IMG_2.jpg", 2000000);
        File video = item("VID_1.mp4", 1000000);
        ShowProductionImageActivity gallery = openGallery();
        assertEquals("1/2", title(gallery));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_edit).getVisibility());

        swipeLeft(gallery);
        // Moving to the video page updates the page index and the title, and hides edit, which the
        // gallery shows only for pictures.
        assertEquals(1, gallery.pageHelper.currentPage);
        assertEquals("2/2", title(gallery));
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_edit).getVisibility());

        // The play button is inside the second page's item view, reached through the adapter
        // position rather than the activity's view tree.
        gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.production_play).performClick();
        Intent player = nextStarted();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("saved_media_file"));
    }

    @Test
    public void shareBarSendsShownItemToAnyApp() throws Exception {
        item("IMG_2.jpg", 2000000);
        item("VID_1.mp4", 1000000);
        ShowProductionImageActivity gallery = openGallery();
        gallery.findViewById(R.id.gallery_share).performClick();
        // Opening the share bar swaps it with the ad view; pause clears the click guard before the
        // next button.
        assertEquals(View.VISIBLE, gallery.bottomBar.getVisibility());
        assertEquals(View.GONE, gallery.adView.getVisibility());
        pause();
        gallery.findViewById(R.id.gallery_share_more).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The shared stream is an images media-store URI, not a file URI, even though the gallery
        // lists file paths.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        pause();
        gallery.findViewById(R.id.gallery_share_close).performClick();
        // 600 ms lets closing the bar finish before visibility is read.
        idle(600);
        assertEquals(View.GONE, gallery.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, gallery.adView.getVisibility());

        swipeLeft(gallery);
        pause();
        gallery.findViewById(R.id.gallery_share_more).performClick();
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // After swiping to the video, the same button sends a video type.
        assertEquals("video/*", send.getType());
    }

    @Test
    public void deleteRemovesFileRowAndPreferenceAndTheLastClosesGallery() throws Exception {
        File picture = item("IMG_2.jpg", 2000000);
        File video = item("VID_1.mp4", 1000000);
        // The preference is keyed by the video's path, so the test can check that deleting the
        // item also removes it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(video.getPath(), "x").apply();
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Arrays.asList("_id", "_data"));
        // Two video rows where only the second has the item's path; the delete must target _id=5,
        // so the row is chosen by path and not by position.
        rows.setResults(new Object[][]{{"4", "/other.mp4"}, {"5", video.getPath()}});
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setCursor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
        ShowProductionImageActivity gallery = openGallery();
        swipeLeft(gallery);

        gallery.findViewById(R.id.gallery_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this video?", ((TextView) dialog.findViewById(R.id.delete_msg)).getText().toString());
        dialog.findViewById(R.id.delete).performClick();
        // Deletion completes only as real time passes, so the loop sleeps and drains the looper,
        // up to 100 times 20 ms (2 s), until the list holds one item.
        for (int i = 0; i < 100 && gallery.imagePaths.size() > 1; i++) {
            Thread.sleep(20);
            idle(0);
        }
        idle(200);
        assertFalse(video.exists());
        assertEquals("_id=5", resolver.getDeleteStatements().get(0).getWhere());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(gallery).contains(video.getPath()));
        // Removing the last page moves back to page 0, and the remaining picture shows "1/1" with
        // edit visible again.
        assertEquals(0, gallery.pageHelper.currentPage);
        assertEquals("1/1", title(gallery));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_edit).getVisibility());

        // The earlier delete click was less than 500 ms ago on the real clock, so the guard must
        // pass first.
        pause();
        gallery.findViewById(R.id.gallery_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // Deleting the only remaining item finishes the gallery rather than leaving an empty
        // pager.
        for (int i = 0; i < 100 && !gallery.isFinishing(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(gallery.isFinishing());
        assertFalse(picture.exists());
    }

    @Test
    public void anItemThatCannotBeDeletedStaysListed() throws Exception {
        item("IMG_1.jpg", 1000000);
        // a folder that holds a file can't be deleted as a file can
        File stuck = item("IMG_2.jpg/inside.jpg", 2000000).getParentFile();
        ShowProductionImageActivity gallery = openGallery();
        gallery.findViewById(R.id.gallery_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // At most 50 rounds of 20 ms (1 s): the size never drops, so the loop only waits out its
        // limit.
        for (int i = 0; i < 50 && gallery.imagePaths.size() > 1; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(stuck.exists());
        // The folder stays listed first, as the newer entry, which shows that the listing goes by
        // name and time, not by whether the entry is a file.
        assertEquals(Arrays.asList(stuck.getPath(), stuck.getParent() + "/IMG_1.jpg"), gallery.imagePaths);
    }

    @Test
    public void editOpensEditorOnShownPicture() throws Exception {
        File picture = item("IMG_1.jpg", 1000000);
        // Edit on the only picture must pass its file path to the editor.
        openGallery().findViewById(R.id.gallery_edit).performClick();
        Intent edit = nextStarted();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picture.getPath(), edit.getStringExtra(EditImageActivity.FILE_PATH));
    }
}
