/*
 * Checks, under Robolectric, the camera screen's sticker and scene panel and the screen that
 * deletes downloaded stickers. Downloads are faked by writing folders of blue pictures into the
 * effects directory before a screen opens. Background loading is awaited with waitUntil, which
 * runs the main looper and sleeps in turns. The tests follow a sticker from its tile into the
 * overlay and the saved photo. They also cover the share dialog shown with the panel, deletion
 * from the manage screen, and scene downloads that fail or never start.
 */
package com.oppo.camera.main.ui;

import static com.oppo.camera.main.ui.CameraActivityTest.addCameras;
import static com.oppo.camera.main.ui.CameraActivityTest.click;
import static com.oppo.camera.main.ui.CameraActivityTest.idle;
import static com.oppo.camera.main.ui.CameraActivityTest.photos;
import static com.oppo.camera.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oppo.camera.main.effect.cache.EffectPathHelper;
import com.oppo.reno5.expert.selfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraStickersTest {
    private Application app;
    private SharedPreferences prefs;
    private File downloads;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        addCameras();
        // No rate prompt in the way of the scenes' taps.
        prefs.edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
        // Folders written here are what the camera's start-up task and the manage screen list, and
        // the deletion test counts its entries.
        downloads = new File(EffectPathHelper.getEffectsPath());
    }

    /** A downloaded sticker or scene: a folder holding a blue picture. */
    private void download(String name) throws IOException {
        // The folder and the picture inside it share the name, for example heart holding
        // heart.png.
        File folder = new File(downloads, name);
        folder.mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // All blue, so a placed sticker can be found in a photo by a high blue value and a low red
        // value.
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The camera screen once the start-up task has listed the downloads. */
    private CameraActivity openCamera() {
        CameraActivity camera = CameraActivityTest.openCamera();
        // The list is filled off the main thread. It reaches 20 entries here with zero, one or two
        // downloads alike.
        waitUntil(() -> camera.downloadedPaths.size() == 20);
        return camera;
    }

    /** The sticker button: the panel opens, with the share dialog until the app is shared. */
    private Dialog openStickers(CameraActivity camera) {
        // Cleared first, so a click that shows no dialog returns null rather than an earlier
        // dialog.
        ShadowDialog.reset();
        click(camera.stickerButton);
        return ShadowDialog.getLatestDialog();
    }

    static void waitUntil(BooleanSupplier done) {
        // Up to 200 rounds, each running 10 ms of the main looper and then sleeping 10 ms so
        // background threads can progress. That gives about 2 s before the final check fails the
        // test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static View tile(RecyclerView list, int position) {
        // Throws if the position has no bound holder, as happens for a tile that is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aStickerPlacedIsInThePhotoAndIsClearedOrDismissed() throws IOException {
        download("heart");
        CameraActivity camera = openCamera();
        openStickers(camera);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.menu_panel).getVisibility());
        assertEquals(View.VISIBLE, camera.scrollPanel.getVisibility());
        assertEquals(View.VISIBLE, camera.bottomRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, camera.onlineEffectList.getVisibility());

        // Position 1 is the first download, since position 0 is the delete entry.
        click(tile(camera.onlineEffectList, 1));
        assertEquals(1, camera.stickerView.getBank().size());
        assertEquals(View.VISIBLE, camera.effectLayout.getVisibility());
        assertNotNull(camera.stickerAnimation);
        camera.shutterListener.onShutterClick();
        // 400 ms lets the shot be saved. A blue centre pixel shows the sticker was drawn into the
        // photo.
        idle(400);
        assertEquals(1, photos().length);
        Bitmap photo = BitmapFactory.decodeFile(photos()[0].getPath());
        int middle = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);

        click(camera.findViewById(R.id.ib_clear_sticker));
        assertTrue(camera.stickerView.getBank().isEmpty());
        assertFalse(camera.effectApplied);
        assertEquals(View.INVISIBLE, camera.effectLayout.getVisibility());

        // Placed again, then a tap on it takes it off: the overlay and the panel go.
        click(tile(camera.onlineEffectList, 1));
        tap(camera.stickerView, camera.stickerView.getWidth() / 2f, camera.stickerView.getHeight() / 2f);
        assertTrue(camera.stickerView.getBank().isEmpty());
        assertEquals(View.GONE, camera.stickerView.getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.menu_panel).getVisibility());
    }

    @Test
    public void theShareDialogShowsUntilTheAppIsShared() {
        CameraActivity camera = openCamera();
        Dialog dialog = openStickers(camera);
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.share_close));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog = openStickers(camera);
        click(dialog.findViewById(R.id.share_sticker));
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(camera.getString(R.string.preference_share_message), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(prefs.getBoolean("share_to_get_sticker", false));
        // Once sharing is recorded, opening the panel shows no dialog, so the latest dialog is
        // null.
        assertNull(openStickers(camera));
    }

    @Test
    public void theDownloadedStripOpensManageStickersWhichDeletesThem() throws IOException {
        download("heart");
        download("star");
        CameraActivity camera = openCamera();
        openStickers(camera);
        RecyclerView strip = camera.onlineEffectList;
        assertEquals(20, strip.getAdapter().getItemCount());
        // Entry 0 is the delete tile, entries 1 and 2 are the two downloads in either order, and
        // entry 3 is the string null, whose tile places nothing.
        assertEquals("delete", camera.downloadedPaths.get(0));
        assertTrue(camera.downloadedPaths.subList(1, 3).containsAll(Arrays.asList("heart", "star")));
        assertEquals("null", camera.downloadedPaths.get(3));
        click(tile(strip, 3));
        assertTrue(camera.stickerView.getBank().isEmpty());
        // A sticker's tile reused for the empty entry places nothing either.
        RecyclerView.ViewHolder reused = strip.findViewHolderForAdapterPosition(1);
        // Binding position 3 into position 1's holder checks that a click uses the entry bound
        // last, not the sticker the holder showed first.
        strip.getAdapter().bindViewHolder(reused, 3);
        click(reused.itemView);
        assertTrue(camera.stickerView.getBank().isEmpty());

        click(tile(strip, 0));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageStickerActivity.class.getName(), intent.getComponent().getClassName());
        // The manage screen is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ManageStickerActivity manage = Robolectric.buildActivity(ManageStickerActivity.class, intent).setup().visible().get();
        RecyclerView grid = (RecyclerView) manage.findViewById(R.id.sticker_list);
        View empty = manage.findViewById(R.id.empty_view);
        // The grid is filled by a background load, so the test waits for its two tiles.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        grid.getChildAt(0).findViewById(R.id.sticker_delete).performClick();
        // Each delete removes a tile and its folder on disk. After the last one, the empty view
        // replaces the grid and the effects directory has no entries.
        waitUntil(() -> grid.getChildCount() == 1 && downloads.list().length == 1);
        grid.getChildAt(0).findViewById(R.id.sticker_delete).performClick();
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(0, downloads.list().length);
    }

    @Test
    public void aReloadLeavesTheStickersOnShowToTheirGrid() throws Exception {
        download("heart");
        download("star");
        ManageStickerActivity manage = Robolectric.buildActivity(ManageStickerActivity.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) manage.findViewById(R.id.sticker_list);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        // Written after the grid has loaded, so only the reload that follows the delete can see
        // it.
        download("moon");
        grid.getChildAt(0).findViewById(R.id.sticker_delete).performClick();
        // Runs the delete's queued main-thread work, so its reload is submitted before the latch
        // task.
        idle(0);
        // the reload runs on AsyncTask's serial executor, so this task ends after it
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.execute(loaded::countDown);
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        // The adapter shown before the reload still holds one item once the reload has finished.
        // The grid shows two tiles, the remaining sticker and moon, only later.
        assertEquals(1, shown.getItemCount());
        waitUntil(() -> grid.getChildCount() == 2);
    }

    @Test
    public void aSquareOrFourThirdsRatioTakesTheSceneOff() throws IOException {
        download("scenes_2");
        CameraActivity camera = openCamera();
        openStickers(camera);
        // Tile N stands for scenes_N, as the scenes_3 and scenes_4 keys below show, and tile 2 is
        // the downloaded one.
        click(tile(camera.bottomRecyclerView, 2));
        assertEquals(1, camera.stickerView.getBank().size());
        click(camera, R.id.ib_collage);
        // Picking the 1:1 ratio in the collage bar removes the placed scene and hides the effect
        // layout.
        click(camera, R.id.ib_ratio_1x1);
        assertTrue(camera.stickerView.getBank().isEmpty());
        assertEquals(View.INVISIBLE, camera.effectLayout.getVisibility());
    }

    @Test
    public void theOnlineScenesClearApplyOrDownload() throws IOException {
        download("scenes_2");
        CameraActivity camera = openCamera();
        openStickers(camera);
        RecyclerView scenes = camera.bottomRecyclerView;
        click(tile(scenes, 2));
        assertEquals(1, camera.stickerView.getBank().size());
        // Tile 0 clears the placed scene.
        click(tile(scenes, 0));
        assertTrue(camera.stickerView.getBank().isEmpty());
        assertEquals(View.INVISIBLE, camera.effectLayout.getVisibility());

        // Not downloaded: the download starts and, its address being hidden, fails.
        tile(scenes, 3).performClick();
        // While the download runs, the scene's key holds downloading.
        assertEquals("downloading", prefs.getString("scenes_3", null));
        // Bound again while it downloads, the tile keeps its spinner.
        scenes.getAdapter().bindViewHolder(scenes.findViewHolderForAdapterPosition(3), 3);
        assertEquals("downloading", prefs.getString("scenes_3", null));
        assertEquals(View.VISIBLE, tile(scenes, 3).findViewById(R.id.progress_bar).getVisibility());
        // After 10 ms the progress dialog shows, and no sleep message is pending during the
        // download.
        idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(camera.sleepHandler.hasMessages(CameraActivity.MSG_SLEEP));
        TextView message = (TextView) dialog.findViewById(R.id.content);
        waitUntil(() -> message.getText().toString().equals("The server is busy, please try later"));
        // On failure the key is removed and the tile shows its download icon again. Closing the
        // dialog queues the sleep message once more.
        assertNull(prefs.getString("scenes_3", null));
        assertEquals(View.VISIBLE, tile(scenes, 3).findViewById(R.id.download_icon).getVisibility());
        click(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());
        assertTrue(camera.sleepHandler.hasMessages(CameraActivity.MSG_SLEEP));

        // No address for a scene: no dialog; the tile keeps its icon, the camera its sleep timer.
        camera.scenesAdapter.setDownloadUrls(new ArrayList<>(), new ArrayList<>());
        idle(10);
        click(tile(scenes, 4));
        assertFalse(dialog.isShowing());
        assertNull(prefs.getString("scenes_4", null));
        assertEquals(View.VISIBLE, tile(scenes, 4).findViewById(R.id.download_icon).getVisibility());
        assertTrue(camera.sleepHandler.hasMessages(CameraActivity.MSG_SLEEP));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap shows the No network toast and leaves the key unset.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(tile(scenes, 4));
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("scenes_4", null));
    }
}
