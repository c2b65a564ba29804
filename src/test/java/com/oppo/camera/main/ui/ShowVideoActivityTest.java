/*
 * Robolectric tests for the video review screen. Each test records a short clip through
 * VideoRecordTest.recordClip, then sets what the device decoder would report for that file: a 1500
 * ms duration for the media player shadow and four alternating colored frames for the metadata
 * retriever shadow. ShowVideoActivity is then built from the recording's intent. setUp collects
 * every MediaPlayer created so a test can inspect the one the screen plays. The tests cover looped
 * playback, saving a media row, deleting on cancel, building a GIF from frames, and sharing the
 * clip or the GIF.
 */
package com.oppo.camera.main.ui;

import static com.oppo.camera.main.ui.CameraActivityTest.addCameras;
import static com.oppo.camera.main.ui.CameraActivityTest.idle;
import static com.oppo.camera.main.ui.CameraStickersTest.waitUntil;
import static com.oppo.camera.main.ui.ShowPictureActivityTest.installShareApp;
import static com.oppo.camera.main.ui.ShowPictureActivityTest.nextStarted;
import static com.oppo.camera.main.ui.VideoRecordTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.oppo.reno5.expert.selfie.camera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowVideoActivityTest {
    /**
     * Players are appended as they are created, so the last entry is the newest one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Set by review so tests can check the recorded file afterwards.
     */
    private File clip;

    @Before
    public void setUp() {
        ShadowContentResolver.registerProviderInternal("media", null);
        addCameras();
        // The listener is registered again before each test, so players from earlier tests are not
        // collected in this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Home, video, a clip of a second, its review. The device's decoder (which Robolectric lacks)
     * reads it as 1.5 s: red, green, red, green every 250 ms.
     */
    private ShowVideoActivity review() throws Exception {
        Intent intent = VideoRecordTest.recordClip();
        clip = new File(intent.getStringExtra("saved_media_file"));
        // The clip is given a 1500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Frames are keyed in microseconds at 0, 250, 500 and 750 ms; even indexes are red and odd
        // ones green, each 180x320.
        for (int i = 0; i < 4; i++) {
            Bitmap frame = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
            frame.eraseColor(i % 2 == 0 ? Color.RED : Color.GREEN);
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), i * 250000L, frame);
        }
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888));
        ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
        // The 300 ms idle lets the player prepare and start before the test looks at it.
        idle(300);
        return activity;
    }

    @Test
    public void clipPlaysOverAndOver() throws Exception {
        ShowVideoActivity activity = review();
        // The frame is 260 dp converted to pixels and scaled by the frames' 320/180 shape; at
        // density 1 that is 260 × 320 / 180 ≈ 462.2, so 462.
        assertEquals(Math.round(260 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density * 320 / 180f),
                activity.findViewById(R.id.video_frame).getLayoutParams().height);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // 4 s is well past the 1.5 s length, so a player that is still playing with its position
        // under 1500 has looped.
        idle(4000);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 1500);
    }

    @Test
    public void saveAddsTheMediaRow() throws Exception {
        ShowVideoActivity activity = review();
        activity.findViewById(R.id.save_layout).performClick();
        // Save's first insert must carry the clip's path and the mp4 MIME type.
        ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(clip.getPath(), row.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("video/mp4", row.getAsString(MediaStore.Video.Media.MIME_TYPE));
        idle(300);
        // After the save settles, its icon turns to done; cancel then only finishes and keeps the
        // file.
        assertEquals(R.drawable.bg_save_video_done, icon(activity.findViewById(R.id.btn_frag_save_video)));
        activity.findViewById(R.id.cancel_layout).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(clip.exists());
    }

    @Test
    public void cancelDeletesTheClip() throws Exception {
        ShowVideoActivity activity = review();
        activity.findViewById(R.id.cancel_layout).performClick();
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(clip.exists());
    }

    @Test
    public void gifIsMadeOfTheClipsFrames() throws Exception {
        ShowVideoActivity activity = review();
        activity.findViewById(R.id.gif_layout).performClick();
        // The GIF is built in the background; converting is cleared when it ends.
        waitUntil(() -> !activity.converting);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_to_gif_done), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_video_gif_done, icon((ImageView) activity.findViewById(R.id.btn_gif_video)));
        File gif = new File(activity.gifPath);
        // The GIF is written beside the clip under the same name with .gif in place of .mp4.
        assertEquals(clip.getPath().replace(".mp4", ".gif"), gif.getPath());
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        // one second of the clip: 4 frames a second, a quarter of its size
        assertEquals(4, reader.getNumImages(true));
        for (int i = 0; i < 4; i++) {
            BufferedImage frame = reader.read(i);
            // A quarter of 180x320 is 45x80.
            assertEquals(45, frame.getWidth());
            assertEquals(80, frame.getHeight());
            // Frames alternate like the source frames; (20,40) is near the center of each frame,
            // and Color's opaque ints match getRGB's ARGB form.
            assertEquals(i % 2 == 0 ? Color.RED : Color.GREEN, frame.getRGB(20, 40));
        }
    }

    @Test
    public void shareToANamedAppOrThroughTheChooser() throws Exception {
        installShareApp("com.whatsapp");
        ShowVideoActivity activity = review();
        // The installed check finishes in the background, so the test waits for it before tapping
        // the target.
        waitUntil(() -> activity.installedWhatsapp);
        activity.findViewById(R.id.share_whatsapp).performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        // with its GIF made, the clip or the GIF is asked for
        activity.findViewById(R.id.gif_layout).performClick();
        waitUntil(() -> !activity.converting);
        activity.findViewById(R.id.share_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_gif).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, send.getPackage());
        assertEquals("image/*", send.getType());
    }
}
