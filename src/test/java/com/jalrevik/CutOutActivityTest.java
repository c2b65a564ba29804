/*
 * Tests the cut-out tool from the home page's pick through to saving. openFromHome makes a 60 x 90
 * PNG with a red block on white, registers it (or unreadable bytes) as the picked URI's stream,
 * and answers the home page's pick. cutOutAndSave taps the white background and waits with settle
 * for the save dialog. savedFile waits for the share intent and reads its path.
 * BitmapFitter.drawRect is static and holds the rectangle of the last fit, so tests read it only
 * after the activity has fitted the photo.
 */
package com.jalrevik;

import static image.beauty.com.imagebeauty.BeautyActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.base.common.save.SaveDialog;
import com.oppo.camera.main.homepage.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

/**
 * The cut-out tool, from the home page's cut-out button and the system picker on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Home, cut-out, the picker answering with a 60 x 90 photo: a red block on white. */
    private CutOutActivity openFromHome(boolean readable) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_cutout).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // The block is 30 x 40 at (15, 25), covering x 15 to 44 and y 25 to 64, so it holds the
        // photo's centre (30, 45) and leaves the corners white.
        int[] red = new int[30 * 40];
        Arrays.fill(red, Color.RED);
        photo.setPixels(red, 0, 30, 15, 25, 30, 40);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // The unreadable case registers three bytes that decode to no image.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(readable ? png.toByteArray() : new byte[3]));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CutOutActivity.class.getName(), started.getComponent().getClassName());
        CutOutActivity cutout = Robolectric.buildActivity(CutOutActivity.class, started).setup().get();
        // Draining the main looper lets the activity load and fit the picked photo before the test
        // touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return cutout;
    }

    /** Tap the background, Save: the save dialog, once the crop is done. */
    private static SaveDialog cutOutAndSave(CutOutActivity cutout) throws InterruptedException {
        RectF photo = BitmapFitter.drawRect;
        // 3 px inside the drawn photo's top-left corner lies on white, well away from the red
        // block, so the tap selects the background.
        cutout.canvasView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, photo.left + 3, photo.top + 3, 0));
        cutout.findViewById(R.id.cutout_save).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof SaveDialog);
        return (SaveDialog) ShadowDialog.getLatestDialog();
    }

    private String savedFile() throws InterruptedException {
        final Intent[] share = new Intent[1];
        // The one-slot array lets the polled lambda keep the intent it found.
        settle(() -> (share[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        return share[0].getStringExtra("extra_output");
    }

    @Test
    public void cutOutSavesATransparentPngInDcimAndOpensShare() throws Exception {
        CutOutActivity cutout = openFromHome(true);
        // The result bitmap has the canvas's width, so the photo is fitted to the canvas and not
        // kept at 60 x 90.
        assertEquals(cutout.canvasView.getWidth(), cutout.resultBitmap.getWidth());
        // The "Original" size offered is drawRect rounded, not the 60 x 90 source.
        int width = Math.round(BitmapFitter.drawRect.width()), height = Math.round(BitmapFitter.drawRect.height());
        SaveDialog dialog = cutOutAndSave(cutout);
        assertTrue(dialog.isShowing());
        RadioGroup sizes = (RadioGroup) dialog.findViewById(R.id.save_size_group);
        assertEquals(4, sizes.getChildCount());
        assertEquals("Original  " + width + " x " + height, ((RadioButton) sizes.findViewById(sizes.getCheckedRadioButtonId())).getText());
        assertEquals(R.id.save_png, ((RadioGroup) dialog.findViewById(R.id.save_format_group)).getCheckedRadioButtonId());
        dialog.saveButton.performClick();

        String output = savedFile();
        assertTrue(output, output.matches(".*/DCIM/Camera/IMG_\\d{8}_\\d{6}\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(output);
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
        // The tapped background is transparent in the saved PNG, while the centre keeps the red
        // block.
        assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
        assertEquals(Color.RED, saved.getPixel(width / 2, height / 2));
        // a first save into a folder that is not there yet makes the folder
        File fresh = new File(app.getExternalFilesDir(null), "DCIM/New/IMG.png");
        // saveAsPng creates the missing folders and reports success.
        assertTrue(SaveBitmapTask.saveAsPng(saved, fresh.getPath()) && fresh.length() > 0);
    }

    @Test
    public void dontAskAgainSavesWithTheRememberedChoice() throws Exception {
        CutOutActivity cutout = openFromHome(true);
        int width = Math.round(BitmapFitter.drawRect.width());
        SaveDialog dialog = cutOutAndSave(cutout);
        ((RadioGroup) dialog.findViewById(R.id.save_size_group)).check(3);
        ((RadioGroup) dialog.findViewById(R.id.save_format_group)).check(R.id.save_jpg);
        ((CheckBox) dialog.findViewById(R.id.save_dont_ask)).setChecked(true);
        // Size id 3, JPEG and don't-ask are set on the dialog above, so saving stores the choice:
        // half the width, as "Medium".
        dialog.saveButton.performClick();
        for (int save = 0; save < 2; save++) {
            if (save > 0) {
                // The second round clicks Save directly and must save without a dialog, so exactly
                // one SaveDialog is ever shown.
                cutout.findViewById(R.id.cutout_save).performClick();
            }
            String output = savedFile();
            assertTrue(output, output.endsWith(".jpg"));
            assertEquals(width / 2, BitmapFactory.decodeFile(output).getWidth());
            assertFalse(prefs.getBoolean("cutout_save_dialog_need_show", true));
            assertEquals("Medium", prefs.getString("cutout_save_quality_without_show_save_dialog", null));
            // Robolectric makes the whole path a folder, and the next save may fall in the same second
            new File(output).delete();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof SaveDialog).count());
    }

    @Test
    public void aFailedSaveOrAnUnreadablePhotoShowsTheErrorToast() throws Exception {
        SaveDialog dialog = cutOutAndSave(openFromHome(true));
        // something already fills the path the dialog names
        String path = ((TextView) dialog.findViewById(R.id.save_path)).getText().toString();
        // A folder already holds the output path, so the write fails, the error toast shows and
        // share is never started.
        new File(path).mkdirs();
        assertTrue(new File(path, "busy").createNewFile());
        dialog.saveButton.performClick();
        settle(() -> app.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowToast.reset();
        // An unreadable photo finishes the tool at once with the same error toast.
        assertTrue(openFromHome(false).isFinishing());
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fitBitmapCentresTheSourceKeepingItsShape() {
        // the last two go into a landscape target: a source less wide than it, and a square
        int[][] sources = {{1000, 2000}, {800, 1000}, {2000, 1000}, {500, 500}, {1200, 1000}, {500, 500}};
        // Scale is the smaller ratio, then the result is centred: 1000 x 2000 into 600 x 800
        // scales by 0.4 to 400 x 800 at x 100; 1200 x 1000 into 800 x 600 scales by 0.6 to 720 x
        // 600 at x 40; 500 x 500 is scaled up by 1.2 to 600 x 600.
        RectF[] expected = {new RectF(100, 0, 500, 800), new RectF(0, 25, 600, 775),
                new RectF(0, 250, 600, 550), new RectF(0, 100, 600, 700), new RectF(40, 0, 760, 600), new RectF(100, 0, 700, 600)};
        for (int i = 0; i < sources.length; i++) {
            Bitmap src = Bitmap.createBitmap(sources[i][0], sources[i][1], Bitmap.Config.ARGB_8888);
            src.eraseColor(Color.BLUE);
            Bitmap fitted = i < 4 ? BitmapFitter.fitBitmap(src, 600, 800) : BitmapFitter.fitBitmap(src, 800, 600);
            assertEquals(expected[i].toString(), BitmapFitter.drawRect.toString());
            assertEquals(Color.BLUE, fitted.getPixel(Math.round(expected[i].centerX()), Math.round(expected[i].centerY())));
            // Point (300, 20) lies inside only the rectangles that reach the top edge (cases 0, 4
            // and 5); elsewhere it falls in the transparent band above the source.
            assertEquals(i == 0 || i > 3 ? Color.BLUE : Color.TRANSPARENT, fitted.getPixel(300, 20));
        }
    }
}
