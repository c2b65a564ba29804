/*
 * Drives the home page and the static ad, billing and prompt helpers under Robolectric, one
 * behaviour per test. setUp returns process-wide statics to their first-launch values and makes
 * AsyncTasks run inline on the caller. It also starts a local config server on a free port and
 * points the default config URL at a path other than ConfigServer.PATH, so the start-up download
 * fails unless a test repoints it before start(). Tests then act through clicks, back presses,
 * activity results, alarms and lifecycle calls. They check preferences, started intents, shown
 * dialogs and lines logged under the app's tag.
 */
package com.oppo.reno5.expert.selfie.camera.mainfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;
import com.oppo.camera.main.homepage.HomeActivity;
import com.oppo.reno5.expert.selfie.camera.R;
import com.oppo.reno5.expert.selfie.camera.antibug.activity.AntiBugActivity;
import com.oppo.reno5.expert.selfie.camera.backads.DialogExitApp;
import com.oppo.reno5.expert.selfie.camera.moreapp.MoreApp;
import com.oppo.reno5.expert.selfie.camera.rateapp.RateApp;
import com.oppo.reno5.expert.selfie.camera.updateapp.UpdateApp;
import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.startapp.sdk.ads.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start-up plumbing, each job from the home page, the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpPlumbingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // process-wide state, as a new process has it
        OppoHandler.billingProcessor = null;
        // The three show counters are private statics that outlive a single test, so reflection
        // zeroes each one. Without this, ad and prompt pacing would depend on which tests ran
        // first.
        for (Field count : Arrays.asList(OppoHandler.class.getDeclaredField("countShowAds"),
                RateApp.class.getDeclaredField("countShowRate"), MoreApp.class.getDeclaredField("countShowMore"))) {
            count.setAccessible(true);
            count.setInt(null, 0);
        }
        // With AsyncTasks running inline, the config download in start() has finished,
        // successfully or not, before start() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port; url() reads it back from the server's address.
        server = ConfigServer.start(0, new File("stubs/configserver/app_config.json"));
        ConstantsOppo.URL_APP_CONFIG_DEFAULT = url("/missing.json");
    }

    @After
    public void tearDown() {
        // A delay of 0 shuts the server down without waiting for exchanges still in progress.
        server.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /**
     * setup() runs create, start and resume. Idling the main looper afterwards runs whatever those
     * callbacks posted.
     */
    private static HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Takes the class name of the oldest activity start not yet read. Each read removes that start
     * from Robolectric's queue, so repeated calls return successive starts.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The dialog's views are found by resource name, resolved to an id in the app's package at run
     * time.
     */
    private static View byName(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    /**
     * A second home page must reuse the billing processor built by the first one rather than
     * create another.
     */
    @Test
    public void homePageStartsThePlumbingOncePerProcess() {
        HomeActivity home = start();
        BillingProcessor billing = OppoHandler.billingProcessor;
        assertNotNull(billing);
        assertTrue(((ViewGroup) home.findViewById(R.id.home_ads)).getChildAt(0) instanceof AdView);
        start();
        assertSame(billing, OppoHandler.billingProcessor);
    }

    /**
     * Cancel must close the dialog and leave the home page running. A second back press followed
     * by confirm then shows the thanks view and finishes the activity.
     */
    @Test
    public void backOpensTheExitDialogWhereCancelStaysAndConfirmCloses() {
        HomeActivity home = start();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DialogExitApp && exit.isShowing());
        assertTrue(((ViewGroup) byName(exit, "rlAdsExit")).getChildAt(0) instanceof AdView);
        byName(exit, "btn_cancel").performClick();
        assertFalse(exit.isShowing() || home.isFinishing());

        home.onBackPressed();
        byName(ShadowDialog.getLatestDialog(), "btn_confirm").performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_exit_thanks).getVisibility());
        assertTrue(home.isFinishing());
    }

    /**
     * With the URL pointed at the stub config, start-up stores its values in preferences: ADS_TYPE
     * 1, the native unit name and the promoted app's name. Firing the next scheduled alarm and
     * idling then posts the daily notification, which is checked by its text.
     */
    @Test
    public void configIsDownloadedIntoPreferencesAndSetsTheDailyNotification() {
        ConstantsOppo.URL_APP_CONFIG_DEFAULT = url(ConfigServer.PATH);
        start();
        assertEquals(1, prefs.getInt("ADS_TYPE", 0));
        assertEquals("YOUR_ADMOB_UNIT_NATIVE_MAIN", prefs.getString("native_main", null));
        assertEquals("Photo Collage", prefs.getString("APPMORE_NAME", null));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification daily = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Take a new selfie today!", daily.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void failingDownloadLeavesThePreferencesUntouched() {
        // Download success would overwrite this 2 with the stub's 1, so any write by start() shows
        // up in the comparison.
        SharedPreferencesApp.setInt(app, "ADS_TYPE", 2);
        // The HashMap copy freezes the contents before start() runs.
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        start();
        assertEquals(before, prefs.getAll());
    }

    /**
     * Ads show only while ADS_ENABLE is 1, the remove-ads product is unpaid and a network is
     * active. Each condition is switched off in turn and restored before the next one.
     */
    @Test
    public void adGateAsksBillingTheSettingAndTheNetwork() {
        HomeActivity home = start();
        assertTrue(OppoHandler.isShowAds(home));
        SharedPreferencesApp.setInt(home, "ADS_ENABLE", 0);
        assertFalse(OppoHandler.isShowAds(home));
        SharedPreferencesApp.setInt(home, "ADS_ENABLE", 1);

        // An anonymous processor reports only the remove-ads product as purchased. The original
        // processor is put back afterwards so later checks see the unpaid state.
        BillingProcessor unpaid = OppoHandler.billingProcessor;
        OppoHandler.billingProcessor = new BillingProcessor(home, null, null, null) {
            @Override
            public boolean isPurchased(String productId) {
                return productId.equals(ConstantsOppo.PRODUCT_ID_REMOVEADS);
            }
        };
        assertFalse(OppoHandler.isShowAds(home));
        OppoHandler.billingProcessor = unpaid;

        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(OppoHandler.isShowAds(home));
    }

    /**
     * The last argument decides whether the calling activity finishes: 0 leaves the home page
     * open, 1 finishes it. With either ADS_TYPE, 1 or 2, the next screen is still started.
     */
    @Test
    public void showFullAdsAndNextOpensTheNextScreenWithEitherAdNetwork() {
        HomeActivity home = start();
        Intent next = new Intent(home, AntiBugActivity.class);
        OppoHandler.showFullAdsAndNext(home, "full_homepage_click_camera", next, 0);
        assertEquals(AntiBugActivity.class.getName(), nextStarted(home));
        assertFalse(home.isFinishing());

        SharedPreferencesApp.setInt(home, "ADS_TYPE", 2);
        OppoHandler.showFullAdsAndNext(home, "full_homepage_click_camera", next, 1);
        assertEquals(AntiBugActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachPhotoButtonAsksForOneInterstitialUnderItsOwnKey() {
        // Interstitial unit names come from the downloaded config, so the stub config must be
        // served here.
        ConstantsOppo.URL_APP_CONFIG_DEFAULT = url(ConfigServer.PATH);
        HomeActivity home = start();
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // Registering the media authority lets the content resolver answer queries on the picked
        // URI with the cursor set below.
        ShadowContentResolver.registerProviderInternal("media", null);
        int[] buttons = {R.id.home_edit, R.id.home_beauty, R.id.home_cutout};
        String[] units = {"EDIT", "BEAUTIFY", "CUTOUT"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button gets a new one-row cursor, because the previous pick has already read
            // its cursor.
            RoboCursor row = new RoboCursor();
            row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
            row.setResults(new Object[][]{{"/sdcard/DCIM/picked.jpg"}});
            shadowOf(app.getContentResolver()).setCursor(picked, row);
            ShadowLog.clear();
            home.findViewById(buttons[i]).performClick();
            // Answers the photo picker that the click started, as the system would, returning the
            // picked URI.
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
            // Exactly one interstitial line is expected per pick: the No fill message for the unit
            // whose name ends in that button's suffix.
            assertEquals(Arrays.asList("Interstitial No fill for YOUR_ADMOB_UNIT_FULL_" + units[i]), ShadowLog.getLogsForTag(ConstantsOppo.TAG)
                    .stream().map(log -> log.msg).filter(msg -> msg.startsWith("Interstitial")).collect(Collectors.toList()));
        }
    }

    /**
     * FIRST_SHOW is set to 2 and NEXT_SHOW to 4, and calls are numbered from 2. A call counts as
     * shown only if it logs the message checked below. The expected shows fall on calls 2, 4 and
     * 6, and none on 3, 5 or 7.
     */
    @Test
    public void pacedInterstitialShowsAtFirstShowThenEveryGap() {
        HomeActivity home = start();
        SharedPreferencesApp.setInt(home, "FIRST_SHOW", 2);
        SharedPreferencesApp.setInt(home, "NEXT_SHOW", 4);
        List<Integer> shownAt = new ArrayList<>();
        for (int call = 2; call <= 7; call++) {
            ShadowLog.clear();
            OppoHandler.showFullAdsLate(home, "full_start_app");
            if (ShadowLog.getLogsForTag(ConstantsOppo.TAG).stream().anyMatch(log -> log.msg.equals("Ads is Admob"))) {
                shownAt.add(call);
            }
        }
        assertEquals(Arrays.asList(2, 4, 6), shownAt);
    }

    /**
     * With ADS_TYPE 1, left over from start, an AdView sits first in the container. ADS_TYPE 2
     * adds a Banner, which is looked for as the last child because the earlier AdView may still be
     * there.
     */
    @Test
    public void bannerGoesToTheAdNetworkThatAdsTypeNames() {
        HomeActivity home = start();
        ViewGroup ads = home.findViewById(R.id.home_ads);
        OppoHandler.showBanner(home, "full_start_app", "home_ads");
        assertTrue(ads.getChildAt(0) instanceof AdView);
        SharedPreferencesApp.setInt(home, "ADS_TYPE", 2);
        OppoHandler.showBanner(home, "full_start_app", "home_ads");
        assertTrue(ads.getChildAt(ads.getChildCount() - 1) instanceof Banner);
    }

    /**
     * With no billing service behind the processor, both the one-time purchase and the
     * subscription end in onBillingError. Nothing is recorded as bought, either in the processor
     * or in preferences, so ads stay on.
     */
    @Test
    public void purchasesRunIntoTheUnpaidBilling() {
        HomeActivity home = start();
        ShadowLog.clear();
        OppoHandler.purchaseFunc(home, ConstantsOppo.PRODUCT_ID_REMOVEADS);
        OppoHandler.subsFunc(home, "premium_month");
        assertEquals(2, ShadowLog.getLogsForTag(ConstantsOppo.TAG).stream().filter(log -> log.msg.startsWith("onBillingError")).count());
        assertFalse(OppoHandler.billingProcessor.isPurchased(ConstantsOppo.PRODUCT_ID_REMOVEADS));
        assertFalse(prefs.contains(ConstantsOppo.PRODUCT_ID_REMOVEADS));
        assertTrue(OppoHandler.isShowAds(home));
    }

    /**
     * A stored VER_CODE of 2 together with this package's name makes start() show the update
     * dialog. Its positive button opens the store page for this package.
     */
    @Test
    public void updatePromptOpensTheStoreWhenTheConfigNamesANewerVersion() {
        SharedPreferencesApp.setInt(app, "VER_CODE", 2);
        SharedPreferencesApp.setString(app, "PKG_NAME", app.getPackageName());
        HomeActivity home = start();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update instanceof UpdateApp && update.isShowing());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void resumesBringTheRatePromptThenTheMoreAppPromo() {
        SharedPreferencesApp.setString(app, "APPMORE_PKG_NAME", "com.example.photo.collage");
        SharedPreferencesApp.setString(app, "APPMORE_NAME", "Photo Collage");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // setup() has already resumed once, so this is the second resume, and it brings the rate
        // prompt. Three more resumes then bring the promo, titled with the stored APPMORE_NAME.
        home.pause().resume();
        assertEquals("Rate " + ConstantsOppo.APP_NAME, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        home.pause().resume().pause().resume().pause().resume();
        assertEquals("Photo Collage", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void loadingDialogShowsUntilDismissed() {
        HomeActivity home = start();
        // Idling after each call lets any work the call posts to the main looper run before the
        // check.
        OppoHandler.showDialog(home);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        OppoHandler.dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreenWhichRestartsTheApp() {
        // as in a new process: the handler that an earlier test's application installed goes
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Running onCreate again installs the application's uncaught-exception handler in place of
        // the null one.
        app.onCreate();
        start();
        // The handler starts the crash screen and then ends the process, so it has to run inside
        // endsTheProcess.
        endsTheProcess(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(AntiBugActivity.class.getName(), crash.getComponent().getClassName());

        // The crash screen is built from the intent the handler started. Its restart button also
        // ends the process, after starting the home page and finishing itself.
        AntiBugActivity screen = Robolectric.buildActivity(AntiBugActivity.class, crash).setup().get();
        Button restart = screen.findViewById(screen.getResources().getIdentifier("restart_button", "id", app.getPackageName()));
        assertEquals("Restart app", restart.getText().toString());
        endsTheProcess(restart::performClick);
        assertEquals(HomeActivity.class.getName(), nextStarted(screen));
        assertTrue(screen.isFinishing());

        // Opened without the crash intent, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(AntiBugActivity.class).setup().get().isFinishing());
    }

    /** Runs what ends the process (System.exit), with the exit turned into an exception. */
    private static void endsTheProcess(Runnable run) {
        // checkPermission is left empty so every other permission check passes. Only checkExit
        // refuses, which turns System.exit into a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
            // fail throws an AssertionError, which the catch below does not take, so a run that
            // returns normally fails the test.
            fail("the process was not ended");
        } catch (SecurityException expected) {
        } finally {
            // The manager is removed whatever happens, so later code can exit the VM normally.
            System.setSecurityManager(null);
        }
    }
}
