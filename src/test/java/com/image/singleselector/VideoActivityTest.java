/*
 * Tests the video player reached from the gallery's play button. openPlayer writes VID_1.mp4,
 * optionally registers it with ShadowMediaPlayer at the current duration, adds a frame for the
 * metadata retriever, and starts VideoActivity with the gallery's intent. Tests then drive buttons
 * and the seek bar while advancing the main looper with idle, which also moves the shadow player's
 * position. They read state through the activity's player, ended, playing and savedFilePath
 * fields.
 */
package com.image.singleselector;

import static com.image.singleselector.ShowProductionImageActivityTest.idle;
import static com.image.singleselector.ShowProductionImageActivityTest.item;
import static com.image.singleselector.ShowProductionImageActivityTest.openGallery;
import static com.oppo.camera.main.ui.ShowPictureActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {
    private File video;
    /**
     * In milliseconds, read on each openPlayer call; timeDisplay changes it so a second player
     * gets a longer video.
     */
    private long duration = 75000;

    /** FileProvider keeps the first roots it finds, but each test has its own external storage. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static map, so it is reached by reflection; clearing it after the
        // test too leaves no stale roots for later test classes.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Home, the gallery, its one video page's play button: the player on a video of duration (75 s). */
    private VideoActivity openPlayer(boolean playable) throws Exception {
        video = item("VID_1.mp4", 1000000);
        if (playable) {
            // Only playable calls register media info; without it the shadow player knows nothing
            // about the path, which the last test uses to reach the error path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        }
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        ShowProductionImageActivity gallery = openGallery();
        gallery.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.production_play).performClick();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, nextStarted()).setup().get();
        // 10 ms of looper time lets the player prepare and start before a test inspects it.
        idle(10);
        return player;
    }

    private static int icon(VideoActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(VideoActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playPauseReplayAndLoop() throws Exception {
        VideoActivity player = openPlayer(true);
        assertEquals(R.drawable.video_play, icon(player, R.id.btn_play));
        // The video starts on its own, with the video_play icon shown while it plays; the first
        // click pauses, freezes the position and swaps to video_pause.
        player.findViewById(R.id.btn_play).performClick();
        long paused = player.player.getCurrentPosition();
        idle(1000);
        assertEquals(paused, player.player.getCurrentPosition());
        assertEquals(R.drawable.video_pause, icon(player, R.id.btn_play));

        player.findViewById(R.id.btn_play).performClick();
        // 80 s runs past the 75 s end, so ended is set and the pause icon stays; a click then
        // replays from 0, giving about 1000 after one more second.
        idle(80000);
        assertTrue(player.ended);
        assertEquals(R.drawable.video_pause, icon(player, R.id.btn_play));
        player.findViewById(R.id.btn_play).performClick();
        idle(1000);
        assertFalse(player.ended);
        assertEquals(1000, player.player.getCurrentPosition(), 50);

        // With loop on, 75 s from position 1000 wraps to about 1000 again instead of ending, and
        // playback continues with the play icon.
        player.findViewById(R.id.btn_loop).performClick();
        assertEquals(R.drawable.loop_pressed, icon(player, R.id.btn_loop));
        idle(75000);
        assertFalse(player.ended);
        assertEquals(1000, player.player.getCurrentPosition(), 50);
        assertEquals(R.drawable.video_play, icon(player, R.id.btn_play));
    }

    @Test
    public void seekAndEachSpeedPlayFromThere() throws Exception {
        VideoActivity player = openPlayer(true);
        SeekBar seekBar = player.findViewById(R.id.video_sb);
        assertEquals(75000, seekBar.getMax());
        // Calling the listener with fromUser true acts as a drag to 30000; one second later the
        // position is about 31000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        idle(1000);
        assertEquals(31000, player.player.getCurrentPosition(), 50);

        int[] speeds = {R.id.speed_0_5, R.id.speed_0_75, R.id.speed_1, R.id.speed_1_25, R.id.speed_1_5, R.id.speed_2};
        for (int speed : speeds) {
            // Each speed restarts from the start, so after 10 ms the position is within 50 of 10
            // and playing is set; only the chosen speed's text is 0xFFF7B935 and every other is
            // opaque white.
            player.findViewById(speed).performClick();
            idle(10);
            assertEquals(10, player.player.getCurrentPosition(), 50);
            assertTrue(player.playing);
            for (int other : speeds) {
                assertEquals(other == speed ? 0xFFF7B935 : 0xFFFFFFFF, ((TextView) player.findViewById(other)).getCurrentTextColor());
            }
        }
    }

    /** mm:ss of the position and the duration, also where the time zone is off by half an hour; past an hour, hours too. */
    @Test
    public void timeDisplay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // This zone is UTC+5:30, so a formatter that applied the local zone would show 75 s as
        // 31:15 rather than 01:15.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            VideoActivity player = openPlayer(true);
            assertEquals("01:15", text(player, R.id.video_duration_text));
            idle(62000);
            assertEquals("01:02", text(player, R.id.video_position_text));
            // 3725000 ms is 1 h 2 min 5 s, shown as "1:02:05"; the second openPlayer rewrites the
            // same file and registers the new length.
            duration = 3725000;
            assertEquals("1:02:05", text(openPlayer(true), R.id.video_duration_text));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void howToDialogPausesUntilClosed() throws Exception {
        VideoActivity player = openPlayer(true);
        // The info dialog pauses playback for as long as it shows, and dismissing it resumes; the
        // position then gains 1000 within 50.
        player.findViewById(R.id.btn_info).performClick();
        Dialog how = ShadowDialog.getLatestDialog();
        assertTrue(how.isShowing());
        long paused = player.player.getCurrentPosition();
        idle(1000);
        assertEquals(paused, player.player.getCurrentPosition());
        how.dismiss();
        idle(1000);
        assertEquals(paused + 1000, player.player.getCurrentPosition(), 50);
        assertEquals(R.drawable.video_play, icon(player, R.id.btn_play));
    }

    /** Capture the frame shown and keep it, share it, delete it, or close the dialog (which drops it). */
    @Test
    public void captureFrameKeepShareOrDelete() throws Exception {
        VideoActivity player = openPlayer(true);
        player.findViewById(R.id.btn_play).performClick();
        // The click pauses, and a frame is registered at the paused position in microseconds
        // (milliseconds times 1000), so each capture finds a frame there.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), player.player.getContentPosition() * 1000, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        File[] kept = new File[5];
        // Five rounds: save, share, delete, plain dismiss (marked 0), save.
        int[] buttons = {R.id.shoot_save, R.id.shoot_share, R.id.shoot_delete, 0, R.id.shoot_save};
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(R.id.btn_shoot).performClick();
            Dialog shoot = ShadowDialog.getLatestDialog();
            idle(300);
            // The capture is written to a file before any choice, so it exists after 300 ms
            // whichever button follows.
            kept[i] = new File(player.savedFilePath);
            assertTrue(kept[i].getPath().matches(".*/DCIM/Camera/IMG_\\d{8}_\\d{6}\\.jpg"));
            assertTrue(kept[i].exists());
            if (buttons[i] != 0) {
                shoot.findViewById(buttons[i]).performClick();
            } else {
                shoot.dismiss();
            }
            idle(10);
            assertFalse(shoot.isShowing());
            // Names carry second resolution, so one real second between rounds keeps each
            // capture's file distinct.
            Thread.sleep(1000);
        }
        // Only the share round started an activity, so the next started intent is its chooser,
        // carrying the second capture.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(kept[1].getName()));
        assertTrue(kept[0].exists());
        assertTrue(kept[1].exists());
        // Delete and a plain dismiss both remove the captured file, while save and share keep it.
        assertFalse(kept[2].exists());
        assertFalse(kept[3].exists());
        // a delete before the next frame is written leaves the last kept one alone
        player.findViewById(R.id.btn_shoot).performClick();
        // Delete is clicked before any looper time passes, so no new frame has been written yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.shoot_delete).performClick();
        idle(300);
        assertTrue(kept[4].exists());
    }

    @Test
    public void unplayableVideoReleasesPlayerAndSaysSo() throws Exception {
        VideoActivity player = openPlayer(false);
        // An unplayable source leaves the player field null and shows the error toast.
        assertNull(player.player);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
