/*
 * Robolectric tests of video recording on the camera screen, plus helpers that
 * ShowVideoActivityTest imports. record sleeps for real time and then idles the main looper for
 * the same span. icon reads back a view's drawable resource id. recordClip opens the camera in
 * video mode, records about 700 ms between two shutter clicks and returns the review intent. Each
 * test grants audio recording first, then covers mode switching, recording and its review intent,
 * pausing from the thumbnail, long-press recording or burst, and per-camera video size.
 */
package com.oppo.camera.main.ui;

import static com.oppo.camera.main.ui.CameraActivityTest.addCameras;
import static com.oppo.camera.main.ui.CameraActivityTest.idle;
import static com.oppo.camera.main.ui.CameraActivityTest.openCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.oppo.reno5.expert.selfie.camera.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        addCameras();
        // Audio permission is granted up front so recording can start without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The camera records for about ms of wall time (the clip's length is counted in it), its frames with it. */
    static void record(long ms) throws InterruptedException {
        // Both steps are needed: the sleep advances the wall time the clip's length is counted
        // from, and the idle runs the frame work posted over that span.
        Thread.sleep(ms);
        idle(ms);
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Home, video, a clip of about a second with the shutter: the review screen's intent. */
    static Intent recordClip() throws InterruptedException {
        CameraActivity camera = openCamera(R.id.home_video);
        // The listener is called directly, with one click to start and one to stop; 700 ms is
        // reported as a one-second clip.
        camera.shutterListener.onShutterClick();
        record(700);
        camera.shutterListener.onShutterClick();
        // Returns null if no review was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void touch(View view, int action) {
        // The event has down time 0, a single action at (10,10) in the view's coordinates and no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void videoButtonOpensVideoModeAndTheSwitchTogglesIt() {
        CameraActivity camera = openCamera(R.id.home_video);
        assertTrue(CameraActivity.isVideoMode);
        assertEquals(R.drawable.ic_record, icon(camera.takePhotoButton));
        assertEquals(View.GONE, camera.ratioButton.getVisibility());
        assertEquals(View.VISIBLE, camera.videoSizeButton.getVisibility());
        // In video mode the HDR and collage entries read as unusable.
        assertEquals("hdr_useless", camera.settingValues.get(1));
        assertEquals("collage_useless", camera.settingValues.get(11));

        camera.switchVideoButton.performClick();
        // The 600 ms idle lets the mode switch settle before its results are checked.
        idle(600);
        assertFalse(CameraActivity.isVideoMode);
        assertEquals(R.drawable.ic_take_photo, icon(camera.takePhotoButton));
        assertEquals(View.VISIBLE, camera.ratioButton.getVisibility());
        assertEquals(View.GONE, camera.videoSizeButton.getVisibility());
        assertEquals("collage_off", camera.settingValues.get(11));
    }

    @Test
    public void shutterRecordsAClipThatOpensForReview() throws Exception {
        CameraActivity camera = openCamera(R.id.home_video);
        camera.shutterListener.onShutterClick();
        assertTrue(camera.isRecording);
        assertEquals(R.drawable.ic_record_end, icon(camera.takePhotoButton));
        // The path is read while recording, from the recorder's first element.
        String path = camera.glRender.recorderPair.first.path;
        record(700);
        camera.shutterListener.onShutterClick();
        assertFalse(camera.isRecording);
        assertEquals(R.drawable.ic_record, icon(camera.takePhotoButton));

        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(path, review.getStringExtra("saved_media_file"));
        File clip = new File(path);
        assertEquals(mediaDir(), clip.getParentFile());
        // The clip lives in the media dir and is named VID_ followed by an 8-digit date and
        // 6-digit time, with an optional numeric suffix.
        assertTrue(clip.getName().matches("VID_\\d{8}_\\d{6}(_\\d+)?\\.mp4"));
        assertTrue(clip.length() > 0);
        // About 700 ms of recording is reported as 1.
        assertEquals(1, review.getIntExtra("video_time", 0));
    }

    private static File mediaDir() {
        return com.oppo.camera.main.util.MediaFileHelper.getMediaDir("Camera");
    }

    @Test
    public void thumbnailPausesAndResumesTheRecording() throws Exception {
        CameraActivity camera = openCamera(R.id.home_video);
        camera.shutterListener.onShutterClick();
        File clip = new File(camera.glRender.recorderPair.first.path);
        record(700);
        camera.thumbnailView.performClick();
        assertTrue(CameraActivity.isRecordingPaused);
        assertEquals(R.drawable.ic_video_pause, icon(camera.thumbnailView));
        // Pausing also starts the panel animation.
        assertTrue(camera.panelAnimator.isRunning());
        long length = clip.length();
        record(1200);
        // No bytes are written during 1.2 s of pause.
        assertEquals(length, clip.length());

        camera.thumbnailView.performClick();
        assertFalse(CameraActivity.isRecordingPaused);
        assertEquals(R.drawable.ic_video_play, icon(camera.thumbnailView));
        idle(300);
        // After resuming, 300 ms of frames make the file grow again.
        assertTrue(clip.length() > length);
        camera.shutterListener.onShutterClick();
        // the paused time is not in the clip's length
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("video_time", 0));
    }

    @Test
    public void longPressRecordsOrTakesABurstByThePreference() throws Exception {
        CameraActivity camera = openCamera(R.id.home_camera);
        touch(camera.takePhotoButton, MotionEvent.ACTION_DOWN);
        idle(1000);
        assertTrue(camera.isRecording);
        // A long press in photo mode records without switching into video mode.
        assertFalse(CameraActivity.isVideoMode);
        record(300);
        touch(camera.takePhotoButton, MotionEvent.ACTION_UP);
        // released before 1.2 s: the recording ends 1.9 s after its start
        assertTrue(camera.isRecording);
        // Idling 1.6 s more carries past the recording's set end, which then opens the video
        // review.
        idle(1600);
        assertFalse(camera.isRecording);
        assertEquals(ShowVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // This preference turns the long press into a burst of photos.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_long_press", "long_press_take_pictures").apply();
        touch(camera.takePhotoButton, MotionEvent.ACTION_DOWN);
        // The long-press timeout plus three burst intervals gives at least three shots.
        idle(ViewConfiguration.getLongPressTimeout() + 3 * CameraActivity.BURST_INTERVAL);
        int shots = Integer.parseInt(camera.photoCountLabel.getText().toString());
        assertTrue(shots >= 3);
        touch(camera.takePhotoButton, MotionEvent.ACTION_UP);
        idle(1000);
        assertEquals(View.GONE, camera.photoCountLabel.getVisibility());
        // Every burst shot is saved as a .jpg, and their count matches the label; the earlier clip
        // is an .mp4, so it is not counted.
        assertEquals(shots, mediaDir().list((dir, name) -> name.endsWith(".jpg")).length);
        // the burst's shots are not reviewed one by one
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(camera.isRecording);
    }

    @Test
    public void videoSizeIsChosenFromItsPanelForEachCamera() {
        CameraActivity camera = openCamera(R.id.home_video);
        camera.videoSizeButton.performClick();
        assertEquals(View.VISIBLE, camera.videoSizePanel.getVisibility());
        camera.findViewById(R.id.vidoe_size_1_1_layout).performClick();
        // The 100 ms idle lets the panel close after the pick.
        idle(100);
        assertEquals(View.GONE, camera.videoSizePanel.getVisibility());
        assertEquals(R.drawable.ic_video_1_1, icon(camera.videoSizeButton));
        // The chosen item's label takes a different color from the unchosen VGA label.
        assertEquals(0xFFFFFF00, camera.squareItemLabel.getCurrentTextColor());
        assertEquals(0xFFFFFFFF, camera.vgaItemLabel.getCurrentTextColor());
        assertEquals("video_size_1_1", PreferenceManager.getDefaultSharedPreferences(app).getString("rear_camera_video_size", null));
        // the preview, and so the clip, is square
        assertEquals(camera.glRootView.getWidth(), camera.findViewById(R.id.preview).getLayoutParams().height);

        camera.findViewById(R.id.ib_switch_camera).performClick();
        // Switching to the front camera takes up to 2 s of idle; the size picked then is stored
        // under the front key and leaves the rear choice as it was.
        idle(2000);
        camera.videoSizeButton.performClick();
        camera.findViewById(R.id.vidoe_size_uhd_layout).performClick();
        assertEquals("video_size_uhd", PreferenceManager.getDefaultSharedPreferences(app).getString("front_camera_video_size", null));
        assertEquals("video_size_1_1", PreferenceManager.getDefaultSharedPreferences(app).getString("rear_camera_video_size", null));
    }
}
