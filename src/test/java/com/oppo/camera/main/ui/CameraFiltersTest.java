/*
 * Tests the filter, beauty and effect panels of CameraActivity, reusing CameraActivityTest's
 * cameras, openCamera and timed click and idle helpers. Effects are judged from pixels: photo
 * feeds a synthetic preview frame, presses the shutter and decodes the saved file, and
 * redMinusGreen and contrast reduce a bitmap to one number whose change shows a filter at work.
 * swipe sends a three-step horizontal drag over the GL preview. The rate-prompt tests depend on
 * the RateApp counter, reset in setUp, and on preference keys seeded before the camera opens.
 */
package com.oppo.camera.main.ui;

import static com.oppo.camera.main.ui.CameraActivityTest.addCameras;
import static com.oppo.camera.main.ui.CameraActivityTest.click;
import static com.oppo.camera.main.ui.CameraActivityTest.idle;
import static com.oppo.camera.main.ui.CameraActivityTest.openCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oppo.camera.main.filter.helper.FilterNames;
import com.oppo.camera.main.filter.helper.FilterType;
import com.oppo.camera.main.filter.image.effect.VignetteFilter;
import com.oppo.reno5.expert.selfie.camera.R;
import com.oppo.reno5.expert.selfie.camera.rateapp.RateApp;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics, so decoded photos and drawn views hold real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFiltersTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        addCameras();
        // RateApp.clickCount is set to 0 before each test so the prompt tests count effect taps
        // from zero.
        RateApp.clickCount = 0;
    }

    /** A finger moving sideways over the preview by dx. */
    private static void swipe(CameraActivity camera, float dx) {
        // Starts dx/2 before the centre and ends dx/2 past it: for dx = -300 on a 1080 px wide
        // view the finger goes 690, 590, 490, 390 at times 0, 10, 20 and 30 ms, the last being the
        // lift; negative dx moves left.
        View view = camera.glRootView;
        float x = view.getWidth() / 2f - dx / 2;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 3; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * step, step < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * step / 3, y, 0));
        }
        // 400 ms lets the panel or filter change caused by the swipe take effect.
        idle(400);
    }

    private static void clickFilterItem(CameraActivity camera, FilterType type) {
        // The row is selected first so the list lays it out; after the idle,
        // findViewHolderForAdapterPosition finds its holder instead of returning null.
        camera.filterList.selectItem(type.ordinal());
        idle(100);
        click(camera.filterList.findViewHolderForAdapterPosition(type.ordinal()).itemView);
    }

    /** A photo of a preview frame: rows of 8 dark and 8 light pixels, purple (Y, U and V 200) or grey. */
    private static Bitmap photo(CameraActivity camera, boolean purple) {
        // Same 640x480 YUV 4:2:0 size as in CameraActivityTest; the grey frame fills with 128, and
        // its 307200 luma bytes are then overwritten by row (i / 640) in bands of 8: rows 0–7 get
        // 40, rows 8–15 get 220, and so on, with chroma left at 128.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) (purple ? 200 : 128));
        // !purple in the loop condition skips the banding for purple frames.
        for (int i = 0; !purple && i < 640 * 480; i++) {
            frame[i] = (byte) ((i / 640 / 8) % 2 == 0 ? 40 : 220);
        }
        shadowOf(camera.cameraController.cameraDevice.camera).invokePreviewCallback(frame);
        // The shutter press and 600 ms of idle let the photo be written before its path is read
        // from the controller's latest file.
        camera.shutterListener.onShutterClick();
        idle(600);
        return BitmapFactory.decodeFile(camera.cameraController.state.getLatestFile().getPath());
    }

    private static String message(CameraActivity camera) {
        return ((TextView) camera.findViewById(R.id.show_message)).getText().toString();
    }

    /** Largest difference between neighbouring pixels across the middle of the picture (the rows turn upright into columns). */
    private static int contrast(Bitmap bitmap) {
        // Scans the row at half height; softening blurs the band edges and lowers this maximum.
        int most = 0;
        for (int x = 1; x < bitmap.getWidth(); x++) {
            most = Math.max(most, Math.abs(Color.green(bitmap.getPixel(x, bitmap.getHeight() / 2)) - Color.green(bitmap.getPixel(x - 1, bitmap.getHeight() / 2))));
        }
        return most;
    }

    private static int redMinusGreen(Bitmap bitmap) {
        // The centre pixel: the plain purple frame gives red well above green (over 60), while a
        // mono filter brings the two within 4.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) - Color.green(pixel);
    }

    @Test
    public void pickedFilterIsShownByNameAndAppliedToTheNextPhoto() {
        CameraActivity camera = openCamera();
        // Unfiltered purple shows red over green by more than 60; after MONO_5 the next photo's
        // red and green differ by less than 4.
        assertTrue(redMinusGreen(photo(camera, true)) > 60);
        click(camera.filterButton);
        assertEquals(View.VISIBLE, camera.filterList.getVisibility());
        assertEquals(View.VISIBLE, camera.randomFilterButton.getVisibility());
        clickFilterItem(camera, FilterType.MONO_5);
        assertSame(FilterType.MONO_5, camera.glRender.filterType);
        assertEquals(FilterType.MONO_5.ordinal(), camera.filterPanel.selectedIndex);
        assertEquals("Mono 5", message(camera));
        assertEquals(View.VISIBLE, camera.filterLayout.getVisibility());
        assertTrue(Math.abs(redMinusGreen(photo(camera, true))) < 4);
    }

    @Test
    public void filterStrengthBarMixesThePickedFilterWithThePlainPicture() {
        CameraActivity camera = openCamera();
        click(camera.filterButton);
        clickFilterItem(camera, FilterType.MONO_5);
        // At strength 50 the red-minus-green of the photo must land between 20 and 100.
        camera.levelControl.setProgress(50);
        int half = redMinusGreen(photo(camera, true));
        assertTrue(half > 20 && half < 100);
    }

    @Test
    public void randomFilterPicksOneAndShowsItsName() {
        CameraActivity camera = openCamera();
        click(camera.filterButton);
        click(camera.randomFilterButton);
        // Whichever filter the random button picks, panel index, shown name, applied flag and
        // compare button must agree with it.
        FilterType picked = camera.glRender.filterType;
        assertEquals(picked.ordinal(), camera.filterPanel.selectedIndex);
        assertEquals(FilterNames.getName(picked), message(camera));
        assertTrue(camera.isFilterApplied);
        assertEquals(View.VISIBLE, camera.compareButton.getVisibility());
    }

    @Test
    public void clearingTheFilterGoesBackToNoFilter() {
        CameraActivity camera = openCamera();
        click(camera.filterButton);
        clickFilterItem(camera, FilterType.WARM_3);
        click(camera.findViewById(R.id.ib_clear_filter));
        // Clearing returns to NORMAL at index 0 and hides the filter layout and compare button.
        assertSame(FilterType.NORMAL, camera.glRender.filterType);
        assertEquals(0, camera.filterPanel.selectedIndex);
        assertFalse(camera.isFilterApplied);
        assertEquals(View.INVISIBLE, camera.filterLayout.getVisibility());
        assertEquals(View.INVISIBLE, camera.compareButton.getVisibility());
    }

    @Test
    public void afterClearingTheCompareButtonStaysWhileBeautyIsOn() {
        CameraActivity camera = openCamera();
        // A beauty level of 15 keeps the compare button visible after the filter is cleared.
        camera.setBeautyLevel(15);
        click(camera.filterButton);
        clickFilterItem(camera, FilterType.WARM_3);
        click(camera.findViewById(R.id.ib_clear_filter));
        assertEquals(View.VISIBLE, camera.compareButton.getVisibility());
    }

    @Test
    public void swipingOnThePreviewStepsThroughTheFilters() {
        CameraActivity camera = openCamera();
        click(camera.filterButton);
        // With the filter panel open, each leftward swipe steps one filter forward, so two reach
        // values()[2]; two rightward swipes return to NORMAL, and a third stays there rather than
        // wrapping.
        swipe(camera, -300);
        swipe(camera, -300);
        assertSame(FilterType.values()[2], camera.glRender.filterType);
        assertEquals(FilterNames.getName(FilterType.values()[2]), message(camera));
        swipe(camera, 300);
        swipe(camera, 300);
        assertSame(FilterType.NORMAL, camera.glRender.filterType);
        assertFalse(camera.isFilterApplied);
        swipe(camera, 300);
        assertSame(FilterType.NORMAL, camera.glRender.filterType);
    }

    @Test
    public void swipingOnThePreviewOpensAndClosesTheEffectPanel() {
        CameraActivity camera = openCamera();
        // With no filter panel open, a leftward swipe opens the effect menu and a rightward one
        // closes it.
        swipe(camera, -300);
        assertTrue(camera.menuPanelShown);
        assertEquals(View.VISIBLE, camera.effectList.getVisibility());
        assertEquals(View.VISIBLE, camera.scrollPanel.getVisibility());
        swipe(camera, 300);
        assertFalse(camera.menuPanelShown);
        assertEquals(View.GONE, camera.findViewById(R.id.menu_panel).getVisibility());
    }

    @Test
    public void vignetteStrengthDarkensTheCornersOfThePhoto() {
        CameraActivity camera = openCamera();
        click(camera.filterButton);
        // The last FilterType is the vignette: its bar appears, and progress 9 gives strength 1.0.
        FilterType last = FilterType.values()[FilterType.values().length - 1];
        clickFilterItem(camera, last);
        assertEquals(View.VISIBLE, camera.vignetteBar.getVisibility());
        camera.vignetteBar.setProgress(9);
        assertEquals(1.0f, ((VignetteFilter) camera.glRender.currentFilter).strength, 0f);
        Bitmap strong = photo(camera, true);
        camera.vignetteBar.setProgress(0);
        Bitmap weak = photo(camera, true);
        // The strong vignette darkens the top-left corner's blue by more than 50 compared with
        // progress 0, while the centre's blue stays within 2.
        assertTrue(Color.blue(strong.getPixel(0, 0)) < Color.blue(weak.getPixel(0, 0)) - 50);
        assertEquals(Color.blue(strong.getPixel(strong.getWidth() / 2, strong.getHeight() / 2)),
                Color.blue(weak.getPixel(weak.getWidth() / 2, weak.getHeight() / 2)), 2);
    }

    @Test
    public void beautyPanelHasFourTabsEachWithItsPage() {
        CameraActivity camera = openCamera();
        click(camera.beautyButton);
        assertEquals(View.VISIBLE, camera.beautyLayout.getVisibility());
        assertEquals(View.INVISIBLE, camera.filterList.getVisibility());
        // Tab 0 is selected on opening; the facelift tab is page 2 and tab 2, and moving to page 1
        // selects tone.
        assertTrue(camera.beautyTabs[0].isSelected());
        click(camera.findViewById(R.id.beauty_tab_facelift));
        assertEquals(2, camera.beautyPager.getCurrentItem());
        assertTrue(camera.faceliftSelected && camera.beautyTabs[2].isSelected() && !camera.beautyTabs[0].isSelected());
        camera.beautyPager.setCurrentItem(1);
        assertTrue(camera.toneSelected && !camera.faceliftSelected && camera.beautyTabs[1].isSelected());
        Bitmap plain = photo(camera, false);
        // pages[3] of the adapter is a SeekBar; raising it to 100 changes the grey photo and shows
        // the compare button, and 0 hides the button again.
        SeekBar eyes = (SeekBar) ((BeautyPagerAdapter) camera.beautyPager.getAdapter()).pages[3];
        eyes.setProgress(100);
        assertFalse(plain.sameAs(photo(camera, false)));
        assertEquals(View.VISIBLE, camera.compareButton.getVisibility());
        eyes.setProgress(0);
        assertEquals(View.INVISIBLE, camera.compareButton.getVisibility());
    }

    @Test
    public void rearFaceIconStepsTheSkinSoftenLevel() {
        CameraActivity camera = openCamera();
        click(camera.beautyButton);
        // Contrast of the unsoftened grey photo; the rear face icon steps the soften level 15, 30,
        // then back to 0, and at 30 the contrast must drop below half of this.
        int sharp = contrast(photo(camera, false));
        click(camera.rearFaceIcon);
        assertEquals(15, camera.glRender.softenFilter.lastLevel);
        assertEquals(View.VISIBLE, camera.compareButton.getVisibility());
        click(camera.rearFaceIcon);
        assertEquals(30, camera.glRender.softenFilter.lastLevel);
        assertTrue(contrast(photo(camera, false)) < sharp / 2);
        click(camera.rearFaceIcon);
        assertEquals(0, camera.glRender.softenFilter.lastLevel);
        assertTrue(camera.rearCameraDefault);
        assertEquals(View.INVISIBLE, camera.compareButton.getVisibility());
    }

    @Test
    public void frontFaceIconTogglesTheSkinSoftenLevel() {
        // With the front camera as default only the front face icon shows, and it toggles the
        // level between 15 and 0.
        prefs.edit().putString("preference_default_camera", "default_front_camera").apply();
        CameraActivity camera = openCamera();
        click(camera.beautyButton);
        assertEquals(View.VISIBLE, camera.frontFaceIcon.getVisibility());
        assertEquals(View.GONE, camera.rearFaceIcon.getVisibility());
        click(camera.frontFaceIcon);
        assertEquals(15, camera.glRender.softenFilter.lastLevel);
        click(camera.frontFaceIcon);
        assertEquals(0, camera.glRender.softenFilter.lastLevel);
    }

    @Test
    public void holdingCompareShowsThePreviewWithoutTheFilter() {
        CameraActivity camera = openCamera();
        click(camera.filterButton);
        clickFilterItem(camera, FilterType.MONO_5);
        // Called for the purple frame it feeds to the preview; the saved file is not used.
        photo(camera, true);
        View view = camera.glRootView;
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // While compare is held down, the drawn preview is unfiltered (red over green by more than
        // 60); after the lift the mono filter shows again.
        camera.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.draw(new Canvas(screen));
        assertTrue(redMinusGreen(screen) > 60);
        camera.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        view.draw(new Canvas(screen));
        assertTrue(Math.abs(redMinusGreen(screen)) < 4);
    }

    @Test
    public void unpaidUsersSeeTheRatePromptOnTheirFirstEffect() {
        CameraActivity camera = openCamera();
        // the home page's rate prompt comes every third start of the test run: only the camera's dialogs count
        ShadowDialog.reset();
        // Swiping left opens the effect list; the first tap on item 0 shows the rate prompt
        // instead of applying the effect, and after dismissing it a second tap applies it with
        // soften level 15.
        swipe(camera, -300);
        View first = camera.effectList.findViewHolderForAdapterPosition(0).itemView;
        click(first);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(camera.effectApplied);
        prompt.dismiss();
        click(first);
        assertTrue(camera.effectApplied);
        assertEquals(15, camera.glRender.softenFilter.lastLevel);
        assertEquals(View.VISIBLE, camera.effectLayout.getVisibility());
    }

    @Test
    public void everyFifthEffectTapPromptsAgainOnlyAfterTenMinutes() {
        // This flag and the stored prompt time gate the prompt: with the time set to now, five
        // taps show nothing; with it set 601000 ms back, just over ten minutes (600000 ms), the
        // next five taps show it.
        prefs.edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
        CameraActivity camera = openCamera();
        ShadowDialog.reset();
        swipe(camera, -300);
        View first = camera.effectList.findViewHolderForAdapterPosition(0).itemView;
        prefs.edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
        for (int tap = 0; tap < 5; tap++) {
            click(first);
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
        prefs.edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis() - 601000L).apply();
        for (int tap = 0; tap < 5; tap++) {
            click(first);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidUsersGetTheEffectAtOnce() {
        // is_remove_ad marks a paid user: effect 3 applies on the first tap and sets the eyes
        // level to 60.
        prefs.edit().putBoolean("is_remove_ad", true).apply();
        CameraActivity camera = openCamera();
        swipe(camera, -300);
        click(camera.effectList.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(camera.effectApplied);
        assertEquals(60, camera.glRender.eyesLevel);
    }
}
