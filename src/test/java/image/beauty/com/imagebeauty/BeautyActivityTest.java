/*
 * Tests the beauty editor on a 90×60 photo of three vertical stripes written to the app's files
 * directory. The editor is opened either through the home page's pick flow or by an explicit
 * intent. Each test works the editor's fields directly: tool buttons in the retouch fragment, seek
 * bars, and touches mapped from photo pixels to view coordinates. It then commits, exits or goes
 * back, and compares pixels of mainBitmap before and after. Loading, detection and saving finish
 * only after the call that starts them, so settle() alternately advances the main looper and
 * sleeps until a condition holds. Tests configured with FaceShadow get one detected face centred
 * on the photo; the no-face test runs without it and expects none.
 */
package image.beauty.com.imagebeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.base.common.ShareActivity;
import com.base.common.save.SaveDialog;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.base.common.util.ShareAppRegistry;
import com.oppo.camera.main.homepage.HomeActivity;
import com.oppo.reno5.expert.selfie.camera.mainfactory.OppoHandler;
import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import image.beauty.com.imagebeauty.util.BitmapHelper;

/**
 * The beauty editor, from the home page's beautify button on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyActivityTest {
    /** the test photo's three stripes, 30 pixels wide each */
    private static final int SKIN = Color.rgb(200, 140, 110), TEETH = Color.rgb(235, 225, 175), BLUE = Color.rgb(60, 90, 200);
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * The stripes span x 0–29, 30–59 and 60–89 at full height, so probes at x 15, 45 and 75 read
     * skin, teeth and blue. The file is rewritten on every call.
     */
    private File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {SKIN, TEETH, BLUE};
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(30 * i, 0, 30 * i + 30, 60, paint);
        }
        File file = new File(app.getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs at most 400 rounds, each advancing the main looper's clock by 50 ms (20 s in all) and
     * sleeping 5 ms of real time so background threads can progress. The assertion fails the test
     * once the condition has stayed false that long.
     */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Home, beautify, the system picker answering with a row whose file is path: what home starts. */
    private Intent pickFromHome(HomeActivity home, String path) {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        // A null path gives a cursor with no rows, as when the picked item has no file. Home then
        // starts nothing and the method returns null.
        row.setResults(path == null ? new Object[0][] : new Object[][]{{path}});
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(app.getContentResolver()).setCursor(picked, row);
        home.findViewById(R.id.home_beauty).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        // The activity home started for the picked file, or null when it started none.
        return shadowOf(app).getNextStartedActivity();
    }

    private BeautyActivity open(Intent intent) throws InterruptedException {
        final BeautyActivity beauty = Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
        // mainBitmap is not yet set when setup returns, so the editor is handed back only once it
        // exists.
        settle(() -> beauty.mainBitmap != null);
        return beauty;
    }

    private BeautyActivity openFromHome() throws Exception {
        return open(pickFromHome(Robolectric.buildActivity(HomeActivity.class).setup().get(), photo().getPath()));
    }

    private static void click(BeautyActivity beauty, int retouchButton) {
        // Idling runs the fragment transaction and any other work the click posts, before the
        // caller looks at the new mode.
        beauty.retouchFragment.getView().findViewById(retouchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch on view, which shows photo fitted, along photo pixels (x, y pairs): down, moves, up. */
    private static void touch(View view, Bitmap photo, float... xy) {
        // fitCenter gives the matrix that shows photo in a view of this size. mapPoints rewrites
        // xy in place from photo coordinates to view coordinates.
        BitmapHelper.fitCenter(photo, view.getWidth(), view.getHeight()).mapPoints(xy);
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is sent as DOWN, the last as UP and any pairs between as MOVE, so a
            // stroke needs at least two pairs to end.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
    }

    /** A user's tap on bar at fraction of its track. */
    private static void slide(SeekBar bar, float fraction) {
        // The position is the left padding plus the fraction of the track between the paddings.
        // For example, a 120-pixel bar with 10 pixels of padding each side at 0.8 gets x = 10 +
        // 0.8 × 100 = 90. A DOWN and an UP at the same spot act as a tap there.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are row-major with a stride equal to the width, so pixel (x, y) sits at index y ×
        // width + x. For example, (29, 30) in the 90-wide photo is index 2729.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void detected(BeautyActivity beauty) throws InterruptedException {
        // Face detection runs as the facePointTask AsyncTask, and the face tools' results depend
        // on it having finished.
        settle(() -> beauty.facePointTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Stands for the detector's native library, which Robolectric lacks: one face, mid-photo. */
    @Implements(FaceDetector.class)
    public static class FaceShadow {
        /**
         * Set by fft_detect and read by fft_get_face, so a face can only be filled after a detect
         * on the same shadow.
         */
        private Bitmap photo;

        @Implementation
        protected int fft_detect(Bitmap bitmap) {
            photo = bitmap;
            return 1;
        }

        @Implementation
        protected void fft_get_face(FaceDetector.Face face, int i) {
            // The midpoint is the photo's centre and the eye distance a quarter of its width. For
            // 90×60 that is (45, 30) and 22.5, which puts the eyes at 45 ± 11.25, about x 34 and
            // 56.
            ReflectionHelpers.setField(face, "mMidPointX", photo.getWidth() / 2f);
            ReflectionHelpers.setField(face, "mMidPointY", photo.getHeight() / 2f);
            ReflectionHelpers.setField(face, "mEyesDist", photo.getWidth() / 4f);
        }
    }

    /**
     * A pick without a file gives the no_choose toast. A picked photo arrives at its full 90-pixel
     * width with the blue stripe intact, and the image view shows the very same bitmap. An empty
     * file that won't decode finishes the editor with the error toast.
     */
    @Test
    public void homeBeautifyOpensTheEditorOnThePickedPhoto() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(pickFromHome(home, null));
        assertEquals(app.getString(R.string.no_choose), ShadowToast.getTextOfLatestToast());

        BeautyActivity beauty = open(pickFromHome(home, photo().getPath()));
        assertEquals(90, beauty.mainBitmap.getWidth());
        assertEquals(BLUE, beauty.mainBitmap.getPixel(75, 30));
        assertSame(beauty.mainBitmap, ((BitmapDrawable) beauty.mainImage.getDrawable()).getBitmap());

        File notAPhoto = new File(app.getFilesDir(), "note.txt");
        new FileOutputStream(notAPhoto).close();
        BeautyActivity failed = Robolectric.buildActivity(BeautyActivity.class,
                new Intent(app, BeautyActivity.class).putExtra("beautyPhotoPath", notAPhoto.getPath())).setup().get();
        settle(failed::isFinishing);
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholePhotoToolsChangeThePhotoOnCommitAndLeaveItOnCancel() throws Exception {
        BeautyActivity beauty = openFromHome();
        int[] buttons = {R.id.retouch_beauty_filter, R.id.retouch_bright_color, R.id.retouch_skin_color, R.id.retouch_teeth_white};
        int[] titles = {R.string.beauty_filter, R.string.bright_color, R.string.skin_color, R.string.teeth_white};
        // Mode number and probe column for each tool: filter and brightness probe the blue stripe,
        // skin colour probes the skin stripe, teeth whitening probes the teeth stripe.
        int[] modes = {1, 4, 5, 7};
        int[] targetX = {75, 75, 15, 45};
        for (int i = 0; i < buttons.length; i++) {
            Bitmap before = beauty.mainBitmap;
            int target = before.getPixel(targetX[i], 30), blue = before.getPixel(75, 30), skin = before.getPixel(15, 30);
            click(beauty, buttons[i]);
            assertEquals(modes[i], beauty.currentMode);
            assertEquals(app.getString(titles[i]), beauty.editNameText.getText().toString());
            // Back cancels the tool. The mode returns to 0, and mainBitmap stays the same object
            // with the probed pixel unchanged.
            beauty.onBackPressed();
            assertEquals(0, beauty.currentMode);
            assertSame(before, beauty.mainBitmap);
            assertEquals(target, beauty.mainBitmap.getPixel(targetX[i], 30));

            click(beauty, buttons[i]);
            if (i == 0) {
                beauty.beautyFilterFragment.getView().findViewById(R.id.filter_cool).performClick();
                // At opacity 0 the preview equals the original blue. At 60 the label shows that
                // number.
                beauty.filterAlphaSeekBar.setProgress(0);
                assertEquals(blue, beauty.hairAndLipView.resultBitmap.getPixel(75, 30));
                beauty.filterAlphaSeekBar.setProgress(60);
                assertEquals("60", beauty.filterAlphaText.getText().toString());
            } else {
                // Index 0 holds null so the array lines up with buttons; the filter case never
                // reads it.
                Fragment fragment = new Fragment[]{null, beauty.brightColorFragment, beauty.skinColorFragment, beauty.teethWhiteFragment}[i];
                ((SeekBar) fragment.getView().findViewById(R.id.adjust_seekbar)).setProgress(80);
            }
            beauty.commitButton.performClick();
            assertEquals(0, beauty.currentMode);
            // After commit the probed pixel has changed. Whitening must leave the skin stripe
            // alone, and every tool not probed on the blue stripe must leave that stripe alone.
            assertNotEquals(target, beauty.mainBitmap.getPixel(targetX[i], 30));
            if (i == 3) {
                assertEquals(skin, beauty.mainBitmap.getPixel(15, 30));
            }
            if (targetX[i] != 75) {
                assertEquals(blue, beauty.mainBitmap.getPixel(75, 30));
            }
        }
        // Committed edits are also written to beauty.jpg in the files directory, and that path is
        // kept in preferences.
        assertEquals(new File(app.getFilesDir(), "beauty.jpg").getPath(), prefs.getString("beauty_file_path", null));
    }

    @Test
    public void decorStickersTakeTheirOpacityAndPremiumOnesNeedPurchase() throws Exception {
        BeautyActivity beauty = openFromHome();
        click(beauty, R.id.retouch_decor);
        // Mode 12 opens with the ABS title. The eighth category switches the title to blush.
        assertEquals(12, beauty.currentMode);
        assertEquals(app.getString(R.string.beauty_abs), beauty.editNameText.getText().toString());
        ViewGroup categories = (ViewGroup) beauty.decorFragment.getView().findViewById(R.id.decor_categories);
        categories.getChildAt(7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.beauty_blush), beauty.editNameText.getText().toString());
        ViewGroup items = (ViewGroup) beauty.decorFragment.getView().findViewById(R.id.decor_items);
        int centre = beauty.mainBitmap.getPixel(45, 30), corner = beauty.mainBitmap.getPixel(2, 2);
        items.getChildAt(0).performClick();
        // At half opacity the centre pixel must change without taking on the full sticker colour.
        // The corner at (2, 2), outside the sticker, keeps its value.
        beauty.decorAlphaSeekBar.setProgress(50);
        beauty.commitButton.performClick();
        int blended = beauty.mainBitmap.getPixel(45, 30);
        assertNotEquals(centre, blended);
        assertNotEquals(Color.rgb(240, 120, 150), blended);
        assertEquals(corner, beauty.mainBitmap.getPixel(2, 2));
        assertEquals(View.GONE, beauty.stickerView.getVisibility());

        List<String> purchases = new ArrayList<>();
        BillingProcessor unpaid = OppoHandler.billingProcessor;
        // This processor only records the product id and reports failure, so the editor stays
        // where it was.
        OppoHandler.billingProcessor = new BillingProcessor(app, null, null, null) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                purchases.add(productId);
                return false;
            }
        };
        // Each commit of the second item shows a new premium dialog instead of applying the item,
        // keeping mode 12 and the same bitmap. The dialog's positive button asks to buy the
        // remove-ads product.
        click(beauty, R.id.retouch_decor);
        Bitmap before = beauty.mainBitmap;
        items.getChildAt(1).performClick();
        AlertDialog primeView = null;
        for (int commit = 0; commit < 2; commit++) {
            beauty.commitButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(primeView, ShadowAlertDialog.getLatestAlertDialog());
            primeView = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(primeView.isShowing());
            assertEquals(12, beauty.currentMode);
            assertSame(before, beauty.mainBitmap);
            primeView.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Restored so later calls see the original processor again.
        OppoHandler.billingProcessor = unpaid;
        assertEquals(Arrays.asList(ConstantsOppo.PRODUCT_ID_REMOVEADS, ConstantsOppo.PRODUCT_ID_REMOVEADS), purchases);
        beauty.exitButton.performClick();
        assertEquals(0, beauty.currentMode);
        // Leaving the tool stores false for the premium-item flag. The read's default of true
        // would expose a key that was never written.
        assertFalse(prefs.getBoolean("is_prime_beauty_item", true));
    }

    @Test
    public void saveGoesThroughTheDialogThenRemembersTheChoice() throws Exception {
        BeautyActivity beauty = openFromHome();
        beauty.saveButton.performClick();
        // The first save shows the dialog, on which PNG and "don't ask again" are chosen.
        SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RadioGroup) dialog.findViewById(R.id.save_format_group)).check(R.id.save_png);
        ((CheckBox) dialog.findViewById(R.id.save_dont_ask)).setChecked(true);
        dialog.saveButton.performClick();
        // Round 0 saves from the dialog and round 1 from the button. The second save must skip the
        // dialog, as the count of shown save dialogs confirms.
        for (int save = 0; save < 2; save++) {
            if (save > 0) {
                beauty.saveButton.performClick();
            }
            // A one-element array lets the lambda hand the started intent out.
            final Intent[] share = new Intent[1];
            settle(() -> (share[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
            String output = share[0].getStringExtra("extra_output");
            // The file lands under DCIM/Camera, named IMG_ with eight and six digits and a .png
            // extension, and is not empty. The dialog's choices are stored as the remembered
            // quality and format.
            assertTrue(output, output.matches(".*/DCIM/Camera/IMG_\\d{8}_\\d{6}\\.png") && new File(output).length() > 0);
            assertEquals("Original", prefs.getString("beauty_save_quality_without_show_save_dialog", null));
            assertEquals(".png", prefs.getString("beauty_save_format_without_show_save_dialog", null));
            // Robolectric's getExternalStoragePublicDirectory makes the whole path, and fails on a
            // file there: the next save may fall in the same second
            new File(output).delete();
        }
        int saveDialogsShown = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            saveDialogsShown += shown instanceof SaveDialog ? 1 : 0;
        }
        assertEquals(1, saveDialogsShown);
    }

    @Test
    public void theEditorsBeautyEntryTakesBackTheSavedPhoto() throws Exception {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(app, EditImageActivity.class).putExtra(EditImageActivity.FILE_PATH, photo().getPath())).setup().get();
        editor.findViewById(R.id.beauty_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor asks for the result under request code 2.
        assertEquals(2, started.requestCode);
        BeautyActivity beauty = open(started.intent);
        click(beauty, R.id.retouch_bright_color);
        beauty.commitButton.performClick();

        // With a committed but unsaved edit, back asks whether to exit or save. Cancel keeps the
        // editor open.
        beauty.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_or_save), ((TextView) exitDialog.findViewById(R.id.exit_msg)).getText().toString());
        exitDialog.findViewById(R.id.cancel).performClick();
        assertFalse(beauty.isFinishing());

        beauty.saveButton.performClick();
        ((SaveDialog) ShadowDialog.getLatestDialog()).saveButton.performClick();
        final Intent[] share = new Intent[1];
        // Drains any other started activities until the share screen's intent comes up.
        settle(() -> (share[0] = shadowOf(app).getNextStartedActivity()) != null
                && share[0].getComponent().getClassName().equals(ShareActivity.class.getName()));
        String output = share[0].getStringExtra("extra_output");
        assertTrue(output, output.endsWith(".jpg"));
        // After a save, back finishes at once and returns RESULT_OK with the saved file's path.
        beauty.onBackPressed();
        assertTrue(beauty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(beauty).getResultCode());
        assertEquals(output, shadowOf(beauty).getResultIntent().getStringExtra("extra_output"));

        Bitmap before = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.main_image)).getDrawable()).getBitmap();
        // Handing that result to the editor replaces its shown bitmap with a new one of the
        // photo's width.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(beauty).getResultIntent());
        Bitmap after = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.main_image)).getDrawable()).getBitmap();
        assertNotSame(before, after);
        assertEquals(90, after.getWidth());
    }

    @Test
    public void brushToolsChangeThePhotoOnCommitAndLeaveItOnCancel() throws Exception {
        BeautyActivity beauty = openFromHome();
        int[] buttons = {R.id.retouch_smoother, R.id.retouch_hair_color};
        for (int i = 0; i < buttons.length; i++) {
            Bitmap before = beauty.mainBitmap;
            int[] pixels = pixels(before);
            click(beauty, buttons[i]);
            // Smoother and hair colour are modes 2 and 3. Each stroke runs across row 30 from x 0
            // to 89.
            assertEquals(2 + i, beauty.currentMode);
            touch(beauty.hairAndLipView, before, 0, 30, 89, 30);
            // Exit discards the stroke: the same bitmap, every pixel as before, and the gesture
            // view hidden.
            beauty.exitButton.performClick();
            assertSame(before, beauty.mainBitmap);
            assertTrue(Arrays.equals(pixels, pixels(before)));
            assertEquals(View.GONE, beauty.hairGestureView.getVisibility());

            click(beauty, buttons[i]);
            touch(beauty.hairAndLipView, before, 0, 30, 89, 30);
            if (i == 0) {
                // the eraser takes the stroke back; tapped again it draws nothing
                beauty.eraserButton.performClick();
                touch(beauty.hairAndLipView, before, 0, 30, 89, 30);
                // After erasing, the preview shows the original pixel again at (29, 30).
                assertEquals(pixels[30 * 90 + 29], beauty.hairAndLipView.resultBitmap.getPixel(29, 30));
                beauty.eraserButton.performClick();
                // onTouchEvent returning false shows the view ignores a DOWN in this state. Paint
                // is then chosen to draw the stroke that gets committed.
                assertFalse(beauty.hairAndLipView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
                beauty.paintButton.performClick();
                touch(beauty.hairAndLipView, before, 0, 30, 89, 30);
            }
            beauty.commitButton.performClick();
            assertEquals(0, beauty.currentMode);
            // The stroke's row changes at (29, 30), while row 2, away from the stroke, keeps its
            // value.
            assertNotEquals(pixels[30 * 90 + 29], beauty.mainBitmap.getPixel(29, 30));
            assertEquals(pixels[2 * 90 + 29], beauty.mainBitmap.getPixel(29, 2));
        }
        // a commit whose result can't be made (as when memory runs out) keeps the photo
        Bitmap kept = beauty.mainBitmap;
        click(beauty, R.id.retouch_smoother);
        // reset() clears the view's result, so the commit has nothing to apply.
        beauty.hairAndLipView.reset();
        beauty.commitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(kept, beauty.mainBitmap);
        assertFalse(kept.isRecycled());
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strokesUndoUpToTenStepsAndRedo() throws Exception {
        BeautyActivity beauty = openFromHome();
        click(beauty, R.id.retouch_hair_color);
        Bitmap photo = beauty.mainBitmap;
        // Rows 3, 8, …, 53 give eleven strokes, one more than the undo limit.
        for (int row = 3; row < 55; row += 5) {
            touch(beauty.hairAndLipView, photo, 0, row, 89, row);
        }
        for (int i = 0; i < 11; i++) {
            beauty.undoButton.performClick();
        }
        // Eleven undos run into the limit of ten. Undo is disabled, the first stroke on row 3
        // remains, and the second stroke on row 8 is gone.
        assertFalse(beauty.undoButton.isEnabled());
        Bitmap shown = beauty.hairAndLipView.resultBitmap;
        assertNotEquals(photo.getPixel(10, 3), shown.getPixel(10, 3));
        assertEquals(photo.getPixel(10, 8), shown.getPixel(10, 8));
        // Redo brings back the row-8 stroke and re-enables undo. The row-13 stroke stays undone.
        beauty.redoButton.performClick();
        assertTrue(beauty.undoButton.isEnabled());
        assertNotEquals(photo.getPixel(10, 8), beauty.hairAndLipView.resultBitmap.getPixel(10, 8));
        assertEquals(photo.getPixel(10, 13), beauty.hairAndLipView.resultBitmap.getPixel(10, 13));
    }

    @Test
    @Config(shadows = FaceShadow.class)
    public void faceToolsChangeThePhotoOnCommitAndLeaveItOnCancel() throws Exception {
        BeautyActivity beauty = openFromHome();
        // Slim face appears twice, once for the slider (mode 8) and once for the manual mode (10).
        int[] buttons = {R.id.retouch_big_eyes, R.id.retouch_slim_face, R.id.retouch_slim_face, R.id.retouch_lipstick, R.id.retouch_bright_eyes};
        int[] modes = {6, 8, 10, 9, 11};
        for (int i = 0; i < buttons.length; i++) {
            // Each tool runs twice, ending first with exit and then with commit. Each run is
            // compared against a pixel snapshot taken before the tool opened.
            for (View end : new View[]{beauty.exitButton, beauty.commitButton}) {
                Bitmap before = beauty.mainBitmap;
                int[] pixels = pixels(before);
                click(beauty, buttons[i]);
                if (i == 0) {
                    // the eyes found, then a tap on one, which undo takes back
                    ((ViewGroup) beauty.hairColorFragment.getView().findViewById(R.id.tool_buttons)).getChildAt(0).performClick();
                    detected(beauty);
                    // A tap at (30, 30) grows the history from 1 to 2, and undo takes it back to
                    // 1.
                    touch(beauty.bigEyesView, before, 30, 30, 30, 30);
                    assertEquals(2, beauty.bigEyesView.history.size());
                    beauty.undoButton.performClick();
                    assertEquals(1, beauty.bigEyesView.history.size());
                } else {
                    detected(beauty);
                }
                if (i == 1) {
                    // Slides to 80% along the track. The tool works behind the loading dialog and
                    // then shows the fragment's result.
                    slide(beauty.slimFaceFragment.seekBar, 0.8f);
                    settle(() -> !beauty.loadingDialog.isShowing());
                    assertSame(beauty.slimFaceFragment.resultBitmap, beauty.slimFaceView.displayBitmap);
                } else if (i == 2) {
                    beauty.slimFaceFragment.getView().findViewById(R.id.slim_manual).performClick();
                    // Two drags, one of three points and one of two. After one undo the history
                    // holds a single entry.
                    touch(beauty.slimFaceView, before, 4, 30, 24, 30, 34, 30);
                    touch(beauty.slimFaceView, before, 30, 15, 15, 15);
                    beauty.undoButton.performClick();
                    assertEquals(1, beauty.slimFaceView.history.size());
                } else if (i == 3) {
                    ((ViewGroup) beauty.lipstickFragment.getView().findViewById(R.id.tool_buttons)).getChildAt(1).performClick();
                }
                assertEquals(modes[i], beauty.currentMode);
                end.performClick();
                settle(() -> !beauty.loadingDialog.isShowing());
                assertEquals(0, beauty.currentMode);
                assertEquals(View.VISIBLE, beauty.mainImage.getVisibility());
                assertEquals(View.GONE, beauty.compareButton.getVisibility());
                // The pixels may only match when the run ended with exit.
                assertEquals(end == beauty.exitButton, Arrays.equals(pixels, pixels(beauty.mainBitmap)));
                // the photo's edge stays where it is
                assertEquals(255, Color.alpha(beauty.mainBitmap.getPixel(0, 30)));
            }
        }
    }

    @Test
    @Config(shadows = FaceShadow.class)
    public void faceToolsActWhereTheFaceIs() throws Exception {
        // the face: eyes at (34, 30) and (56, 30), mouth at (45, 52)
        BeautyActivity beauty = openFromHome();
        int[] buttons = {R.id.retouch_lipstick, R.id.retouch_bright_eyes};
        // Each row pairs a point on the feature with one off it. The mouth at (45, 52) is paired
        // with (45, 44), eight pixels above it. The left eye at (34, 30) is paired with (34, 44),
        // fourteen pixels below it.
        int[][] onAndOff = {{45, 52, 45, 44}, {34, 30, 34, 44}};
        for (int i = 0; i < buttons.length; i++) {
            Bitmap before = beauty.mainBitmap;
            int[] xy = onAndOff[i];
            int on = before.getPixel(xy[0], xy[1]), off = before.getPixel(xy[2], xy[3]);
            click(beauty, buttons[i]);
            detected(beauty);
            // Lipstick needs its second tool button chosen before the commit, as in the previous
            // test.
            if (i == 0) {
                ((ViewGroup) beauty.lipstickFragment.getView().findViewById(R.id.tool_buttons)).getChildAt(1).performClick();
            }
            beauty.commitButton.performClick();
            settle(() -> !beauty.loadingDialog.isShowing());
            // Commit must change the pixel on the feature and leave the pixel off it as it was.
            assertNotEquals(on, beauty.mainBitmap.getPixel(xy[0], xy[1]));
            assertEquals(off, beauty.mainBitmap.getPixel(xy[2], xy[3]));
        }
    }

    /**
     * Without FaceShadow, detection finds nothing. The test expects the no-face toast, facesFound
     * false, detection marked finished with an empty list, and a lipstick commit that leaves the
     * same bitmap.
     */
    @Test
    public void aPhotoWithoutAFaceTakesTheNoFacePath() throws Exception {
        BeautyActivity beauty = openFromHome();
        Bitmap before = beauty.mainBitmap;
        click(beauty, R.id.retouch_lipstick);
        detected(beauty);
        assertEquals(app.getString(R.string.no_face), ShadowToast.getTextOfLatestToast());
        assertFalse(beauty.facesFound);
        assertTrue(ShareAppRegistry.faceDetectFinished && BeautyActivity.getFaceList().isEmpty());
        ((ViewGroup) beauty.lipstickFragment.getView().findViewById(R.id.tool_buttons)).getChildAt(1).performClick();
        beauty.commitButton.performClick();
        assertSame(before, beauty.mainBitmap);
    }
}
