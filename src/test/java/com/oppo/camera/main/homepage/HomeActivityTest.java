/*
 * Checks under Robolectric that the app's launcher entry opens HomeActivity. An
 * ACTION_MAIN/CATEGORY_LAUNCHER intent, limited to the app's own package, is resolved through the
 * package manager. The running Application must be a CameraApplication, and the activity built
 * from that same intent must share CameraApplication's static context.
 */
package com.oppo.camera.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.oppo.camera.main.ui.CameraApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsTheHomePage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof CameraApplication);

        // setup() drives the activity through create, start and resume before its application
        // context is compared.
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(CameraApplication.getAppContext(), home.getApplicationContext());
    }
}
