/*
 * Starts the app's entry activity inside Robolectric and follows the chain of activities it
 * launches, for at most eight hops. Each hop resolves the current intent, builds and shows that
 * activity, lets it settle, and then takes whatever it started next as the following intent. The
 * last activity built is laid out at 720×1280, drawn into a bitmap that is saved as a PNG, and its
 * visible texts are printed depth first by printTexts.
 */
package com.oppo.reno5.expert.selfie.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (README): not a test. Robolectric creates the manifest's
 * Application; this opens the MAIN/LAUNCHER activity, or the activity named by -Dstart.activity
 * (optionally with -Dstart.action), lets it settle, follows the activities it starts, then writes
 * the screen to -Dstart.png (target/screen.png) and prints the activity and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the launcher query to this package keeps resolveActivity from picking another
        // app's launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            // An explicit class replaces the launcher query. The action still defaults to MAIN
            // when start.action is unset.
            intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN)).setClassName(app, name);
        }
        Activity activity = null;
        // The loop ends early when an intent no longer resolves, or when the settled activity
        // started nothing, since getNextStartedActivity then yields null.
        for (int i = 0; i < 8 && intent != null; i++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                break;
            }
            // Writing the resolved name back makes the intent explicit. An implicit intent started
            // by the previous hop therefore reaches the built activity with its component set.
            intent.setClassName(app, info.activityInfo.name);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            // Each of three rounds sleeps in real time so background threads can finish, then runs
            // the main-looper work that falls due within the next second.
            for (int settle = 0; settle < 3; settle++) {
                Thread.sleep(300);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at a fixed phone size, so drawing has
        // bounds to fill.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        System.out.println("screen: " + png);
    }

    /**
     * Pre-order walk. A view that is not VISIBLE is skipped together with its whole subtree, and
     * empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
