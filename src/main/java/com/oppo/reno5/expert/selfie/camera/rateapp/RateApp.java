package com.oppo.reno5.expert.selfie.camera.rateapp;

import android.app.Activity;
import android.content.Context;

import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

/**
 * Asks the user to rate the app on the store.
 */
public class RateApp {
    private static int countShowRate = 0;
    /** Taps on the effect lists since their last rate prompt. */
    public static int clickCount = 0;

    /**
     * Paced like OppoHandler.showFullAdsLate, with a count of its own: asks at the first_show-th
     * call, then every next_show - first_show calls. With is_finish 1 the activity closes after
     * the prompt.
     */
    public static void rateAppLate(Activity activity, int first_show, int next_show, int is_finish) {
        countShowRate += 1;
        if (countShowRate == first_show || countShowRate == next_show) {
            prompt(activity, is_finish);
        }
        if (countShowRate == next_show) {
            countShowRate = first_show;
        }
    }

    /** Asks at once; context is the activity on screen. */
    public static void showRateDialog(Context context) {
        prompt((Activity) context, 0);
    }

    private static void prompt(Activity activity, int is_finish) {
        UtilityApp.showStorePrompt(activity, "Rate " + ConstantsOppo.APP_NAME,
                "Enjoying the app? Please take a moment to rate it.", "Rate now", activity.getPackageName(), is_finish, null);
    }
}
