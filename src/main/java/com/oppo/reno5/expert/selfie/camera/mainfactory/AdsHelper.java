package com.oppo.reno5.expert.selfie.camera.mainfactory;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

/**
 * AdMob ads for OppoHandler. id_ads names a placement; its AdMob unit id is the preference of that
 * name saved from the remote config. Whatever follows an interstitial runs when it closes, or at
 * once when none loads or shows.
 */
public class AdsHelper {

    public static void showFullAds(Activity activity, String id_ads) {
        showFull(activity, id_ads, null);
    }

    public static void showFullAndHide(final Activity activity, String id_ads, final String name_view_hide) {
        showFull(activity, id_ads, new Runnable() {
            @Override
            public void run() {
                UtilityApp.setGone(activity, name_view_hide);
            }
        });
    }

    public static void showFullAndNext(final Activity activity, String id_ads, final Intent intent, final int is_finish) {
        showFull(activity, id_ads, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
                if (is_finish == 1) {
                    activity.finish();
                }
            }
        });
    }

    public static void showExitAds(final Activity activity, String id_ads, final String view_back) {
        showFull(activity, id_ads, new Runnable() {
            @Override
            public void run() {
                UtilityApp.setVisible(activity, view_back);
                activity.finish();
            }
        });
    }

    public static void showBanner(Activity activity, String id_ads, String nameView) {
        showBanner(activity, id_ads, (ViewGroup) activity.findViewById(UtilityApp.getIdView(activity, nameView)));
    }

    public static void showBanner(Activity activity, String id_ads, ViewGroup viewGroup_Banner) {
        showAdView(activity, id_ads, viewGroup_Banner, AdSize.BANNER);
    }

    public static void showNative(Activity activity, String id_ads, String nameView) {
        showNative(activity, id_ads, (ViewGroup) activity.findViewById(UtilityApp.getIdView(activity, nameView)));
    }

    public static void showNative(Activity activity, String id_ads, ViewGroup viewGroup_Native) {
        showAdView(activity, id_ads, viewGroup_Native, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * The exit dialog's ad, behind the same ad gate as the others.
     */
    public static void showNativeExit(Activity activity, String id_ads, ViewGroup viewGroup_Native) {
        OppoHandler.showNative(activity, id_ads, viewGroup_Native);
    }

    private static void showAdView(Activity activity, String id_ads, ViewGroup container, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(SharedPreferencesApp.getString(activity, id_ads, ""));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void showFull(final Activity activity, String id_ads, final Runnable next) {
        InterstitialAd.load(activity, SharedPreferencesApp.getString(activity, id_ads, ""), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        runNext(next);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        runNext(next);
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(ConstantsOppo.TAG, "Interstitial " + loadAdError.getMessage());
                runNext(next);
            }
        });
    }

    private static void runNext(Runnable next) {
        if (next != null) {
            next.run();
        }
    }
}
