/*
 * Sets up billing, ad networks, analytics and remote configuration, then decides for each call
 * whether and how to show interstitial, exit, banner and native ads. Every show method first asks
 * isShowAds, which reads billingProcessor, so initSDK (or initBilling) has to run before any of
 * them. A stored ADS_TYPE of 1 sends a call to AdsHelper, and any other value takes the StartApp
 * path or only logs. The static countShowAds is shared by both showFullAdsLate overloads and by
 * showOnResume, so ad pacing counts across activities. One static loading dialog is shown by
 * showDialog and closed later through a DismissTask run on the thread pool.
 */
package com.oppo.reno5.expert.selfie.camera.mainfactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.view.ViewCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.oppo.reno5.expert.selfie.camera.datahandler.OppoConfigHandler;
import com.oppo.reno5.expert.selfie.camera.moreapp.MoreApp;
import com.oppo.reno5.expert.selfie.camera.rateapp.RateApp;
import com.oppo.reno5.expert.selfie.camera.updateapp.UpdateApp;
import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Arrays;
import java.util.Map;

public class OppoHandler {

    /**
     * The single loading dialog shared by showDialog, dismissDialog and DismissTask; null until
     * showDialog builds one, and nulled again when showDialog tears an old one down.
     */
    private static Dialog mDialog;
    /**
     * The pending dismiss. showDialog cancels it so a dismiss scheduled for an earlier dialog
     * cannot close the new one, and dismissDialog replaces it.
     */
    private static DismissTask mDismissTask;
    /**
     * Assigned only in initSDK; showDialog compares against it to decide whether a dialog that is
     * still showing can be reused.
     */
    private static Activity mCurrentActivity;
    /**
     * Counts showFullAdsLate calls for the whole process until a NEXT_SHOW hit resets it; being
     * static, it spans activities.
     */
    private static int countShowAds = 0;
    /**
     * Becomes true only in onBillingInitialized; until then purchaseFunc and subsFunc drop their
     * calls.
     */
    private static boolean readyToPurchase = false;
    /**
     * Created in initBilling; isShowAds dereferences it, so it must exist before any show method
     * runs.
     */
    public static BillingProcessor billingProcessor;

    //BillingProcessor
    public static void initBilling(final Activity activity){
        // An unavailable billing service is only logged; the processor is still created and
        // initialized after it.
        if (!BillingProcessor.isIabServiceAvailable(activity)) {
            Log.d(ConstantsOppo.TAG, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        // A completed purchase stores its product id as a true boolean preference, and a finished
        // initialization sets readyToPurchase so purchase and subscribe calls start going through.
        billingProcessor = new BillingProcessor(activity, ConstantsOppo.LICENSE_KEY, ConstantsOppo.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                Log.d(ConstantsOppo.TAG, "onProductPurchased: " + productId);
                SharedPreferencesApp.setBool(activity, productId, true);
            }
            @Override
            public void onPurchaseHistoryRestored() {
                Log.d(ConstantsOppo.TAG, "onPurchaseHistoryRestored");
                // Restored purchases are only logged here; nothing is written to preferences.
                for(String sku : billingProcessor.listOwnedProducts())
                    Log.d(ConstantsOppo.TAG, "Owned Managed Product: " + sku);
                for(String sku : billingProcessor.listOwnedSubscriptions())
                    Log.d(ConstantsOppo.TAG, "Owned Subscription: " + sku);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.d(ConstantsOppo.TAG, "onBillingError: " + Integer.toString(errorCode));
            }

            @Override
            public void onBillingInitialized() {
                Log.d(ConstantsOppo.TAG, "onBillingInitialized");
                readyToPurchase = true;
            }
        });
        billingProcessor.initialize();
    }
    /**
     * Starts a purchase flow for sku once billing has initialized; an earlier call is dropped
     * without queueing or any feedback.
     */
    public static void purchaseFunc(Activity activity, String sku){
        if(readyToPurchase){
            billingProcessor.purchase(activity, sku);
        }
    }
    /**
     * Subscription counterpart of purchaseFunc, behind the same readiness check.
     */
    public static void subsFunc(Activity activity, String sku){
        if(readyToPurchase){
            billingProcessor.subscribe(activity, sku);
        }
    }


    public static void initSDK(final Activity activity){
        // All setup shares one try block, so an exception in any step skips every later step and
        // is only printed.
        try{
            // Billing goes first so that billingProcessor exists before any show method calls
            // isShowAds.
            initBilling(activity);

            mCurrentActivity = activity;
            AudienceNetworkAds.initialize(activity);
            // The completion callback only logs each mediation adapter's description and latency.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        Log.d(ConstantsOppo.APP_NAME, String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
            });
            // Registers test device ids with Audience Network and AdMob so that ad requests from
            // those devices are served as test ads.
            AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_ID");
            RequestConfiguration.Builder builder = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("YOUR_ADMOB_TEST_DEVICE_ID"));
            MobileAds.setRequestConfiguration(builder.build());
            // Flurry session with verbose logging and uncaught-exception capture; a return to the
            // app within 10000 ms continues the same session.
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10000)
                    .withLogLevel(Log.VERBOSE)
                    .build(activity, ConstantsOppo.ID_FLURRY);
            final FlurryConfig mFlurryConfig = FlurryConfig.getInstance();
            // A fetch error or a completed activation each start an OppoConfigHandler to load the
            // app config, and a no-change result starts nothing here.
            mFlurryConfig.registerListener(new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // Activating the fetched values leads to onActivateComplete, which is where
                    // the config URL is read.
                    mFlurryConfig.activateConfig();
                    Log.d(ConstantsOppo.TAG, "onFetchSuccess");
                }

                @Override
                public void onFetchNoChange() {
                    Log.d(ConstantsOppo.TAG, "onFetchNoChange");
                }

                @Override
                public void onFetchError(boolean isRetrying) {
                    Log.d(ConstantsOppo.TAG, "onFetchError");
                    new OppoConfigHandler(activity, ConstantsOppo.URL_APP_CONFIG_DEFAULT).execute();
                }

                @Override
                public void onActivateComplete(boolean isCache) {
                    Log.d(ConstantsOppo.TAG, "onActivateComplete");
                    // The default argument covers a missing URL_APP_CONFIG3 key; the else branch
                    // below is a second fallback to the same default URL.
                    String URL_APP_CONFIG = mFlurryConfig.getString("URL_APP_CONFIG3", ConstantsOppo.URL_APP_CONFIG_DEFAULT);
                    if(URL_APP_CONFIG!=null){
                        new OppoConfigHandler(activity, URL_APP_CONFIG).execute();
                    }else{
                        new OppoConfigHandler(activity, ConstantsOppo.URL_APP_CONFIG_DEFAULT).execute();
                    }
                    Log.d(ConstantsOppo.TAG, URL_APP_CONFIG);
                }
            });
            // The fetch starts only after the listener is registered, so the listener receives
            // this fetch's result.
            mFlurryConfig.fetchConfig();
            StartAppSDK.init(activity, ConstantsOppo.ID_STARTAPP,true);
            // With auto-interstitials and the splash off, StartApp ads come from the explicit
            // showAd calls in this class.
            StartAppAd.disableAutoInterstitial();
            StartAppAd.disableSplash();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * True only when the remove-ads product is not purchased, ADS_ENABLE is 1 (ads stay on until a
     * stored value says otherwise, because the default is 1), and the device is online. It throws
     * while billingProcessor is null, and each caller in this class catches that.
     */
    public static Boolean isShowAds(Activity activity){
       if(!billingProcessor.isPurchased(ConstantsOppo.PRODUCT_ID_REMOVEADS)){
           if(SharedPreferencesApp.getInt(activity, "ADS_ENABLE", 1) == 1){
               if(UtilityApp.isConnected(activity)){
                   return true;
               }
           }
       }
       return false;
    }

    /**
     * Shows an interstitial and hides the named view. On the AdsHelper path, hiding is left to
     * AdsHelper. On the StartApp path, and when ads are off, the view is hidden right away.
     */
    public static void showFullAndHide(Activity activity, String id_ads, String name_view_hide) {
        try{
            if(isShowAds(activity)) {
                // ADS_TYPE 1 selects AdsHelper; any other stored value selects StartApp.
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT) == 1) {
                    Log.d(ConstantsOppo.TAG, "Ads is Admob");
                    AdsHelper.showFullAndHide(activity, id_ads, name_view_hide);
                } else {
                    Log.d(ConstantsOppo.TAG, "Ads is StartApp");
                    StartAppAd.showAd(activity);
                    UtilityApp.setGone(activity, name_view_hide);
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");
                UtilityApp.setGone(activity, name_view_hide);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Makes the same network choice as showFullAndHide but has no view to hide; with ads off, it
     * only logs.
     */
    public static void showFullAds(Activity activity, String id_ads) {
        try{
            if(isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT) == 1) {
                    Log.d(ConstantsOppo.TAG, "Ads is Admob");
                    AdsHelper.showFullAds(activity, id_ads);
                } else {
                    Log.d(ConstantsOppo.TAG, "Ads is StartApp");
                    StartAppAd.showAd(activity);
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");

            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Requires the view's context to be the Activity itself; the cast sits outside any try block.
     */
    public static void showFullAds(View view, String id_ads) {
        showFullAds((Activity) view.getContext(), id_ads);
    }

    /**
     * Shows an interstitial and then opens intent, finishing this activity when is_finish is 1.
     * The StartApp, ads-off and exception paths each start the intent themselves, so the user
     * moves on even when ads fail. The AdsHelper path hands navigation to AdsHelper.
     */
    public static void showFullAdsAndNext(Activity activity, String id_ads, Intent intent,  int is_finish) {
        try{
            if(isShowAds(activity)) {
                int typeAds = SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT);
                if (typeAds == 1) {
                    Log.d(ConstantsOppo.TAG, "Ads is Admob");
                    AdsHelper.showFullAndNext(activity, id_ads, intent, is_finish);
                } else {
                    Log.d(ConstantsOppo.TAG, "Ads is StartApp");
                    // On the StartApp path, the next activity is started, and this one possibly
                    // finished, before showAd is called with this activity.
                    activity.startActivity(intent);
                    if (is_finish == 1) {
                        activity.finish();
                    }
                    StartAppAd.showAd(activity);
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");
                activity.startActivity(intent);
                if (is_finish==1){ activity.finish();}
            }
        }catch (Exception e){
            e.printStackTrace();
            activity.startActivity(intent);
            if (is_finish==1){ activity.finish();}
        }
    }

    public static void showFullAdsAndNext(Activity activity, String id_ads, String pathActivity, int is_finish) {
        // Builds an explicit intent for a class name inside this app's package, with
        // FLAG_ACTIVITY_NEW_TASK added.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName(activity, pathActivity);
        showFullAdsAndNext(activity, id_ads, intent, is_finish);
    }

    /**
     * Paces interstitials using FIRST_SHOW and NEXT_SHOW from preferences, with the constants as
     * defaults. Example: with FIRST_SHOW 2 and NEXT_SHOW 5, ads show on calls 2 and 5. The counter
     * then drops back to 2, so later ads fall on calls 8, 11 and so on, once every NEXT_SHOW minus
     * FIRST_SHOW calls.
     */
    public static void showFullAdsLate(Activity activity, String id_ads){
        try{
             int FIRST_SHOW = SharedPreferencesApp.getInt(activity, "FIRST_SHOW", ConstantsOppo.FIRST_SHOW);
             int NEXT_SHOW = SharedPreferencesApp.getInt(activity, "NEXT_SHOW", ConstantsOppo.NEXT_SHOW);
            Log.d(ConstantsOppo.TAG, "First & Show: " + FIRST_SHOW + "  " + NEXT_SHOW);
            countShowAds +=1;
            Log.d(ConstantsOppo.TAG,"Count Show Ads: " +countShowAds);
            if(countShowAds == FIRST_SHOW){
                OppoHandler.showFullAds(activity, id_ads);
            }
            // When NEXT_SHOW is not above FIRST_SHOW, the counter is reset to FIRST_SHOW and then
            // climbs past both values, so no further ads follow. When the two are equal, both
            // checks fire on the same call.
            if(countShowAds == NEXT_SHOW){
                OppoHandler.showFullAds(activity, id_ads);
                // Resetting to FIRST_SHOW instead of 0 keeps the first check from firing again,
                // because the next call increments past it.
                countShowAds = FIRST_SHOW;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies the same pacing with thresholds supplied by the caller. It shares countShowAds with
     * the preference-based overload, so mixing the two advances one counter.
     */
    public static void showFullAdsLate(Activity activity, String id_ads, int FIRST_SHOW, int NEXT_SHOW){
        try{
            Log.d(ConstantsOppo.TAG, "First & Show: " + FIRST_SHOW + "  " + NEXT_SHOW);
            countShowAds +=1;
            Log.d(ConstantsOppo.TAG,"Count Show Ads: " +countShowAds);
            if(countShowAds == FIRST_SHOW){
                OppoHandler.showFullAds(activity, id_ads);
            }
            if(countShowAds == NEXT_SHOW){
                OppoHandler.showFullAds(activity, id_ads);
                countShowAds = FIRST_SHOW;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Exit flow. The AdsHelper path delegates all of it. Otherwise the view_back view is made
     * visible and the activity finishes 2500 ms later, and the exception path does the same.
     */
    public static void showExitAds(Activity activity, String id_ads, String view_back){
        try{
            if(isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT) == 1) {
                    Log.d(ConstantsOppo.TAG, "Ads is Admob");
                    AdsHelper.showExitAds(activity, id_ads, view_back);
                } else {
                    UtilityApp.setVisible(activity, view_back);
                    // new Handler() binds to the calling thread's looper, so this has to be called
                    // on a thread that has one, normally the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    }, 2500);
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");

                UtilityApp.setVisible(activity, view_back);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 2500);
            }
        }catch (Exception e){
            e.printStackTrace();
            UtilityApp.setVisible(activity, view_back);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 2500);
        }
    }

    /**
     * Places a banner in a view looked up by resource name. On the StartApp path, the name is
     * resolved to an id and the view found must be a ViewGroup, or the assignment throws.
     */
    public static void showBanner(Activity activity, String id_ads, String nameView){
        try{
            if(isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT) == 1) {
                    AdsHelper.showBanner(activity, id_ads, nameView);
                } else {
                    Log.d(ConstantsOppo.TAG, "Ads is StartApp");
                    int id_view = UtilityApp.getIdView(activity, nameView);
                    ViewGroup view_Banner = activity.findViewById(id_view);
                    StartAppHelper.showBanner(activity, view_Banner);
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Needs the view's context to be the Activity, with the cast outside any try block.
     */
    public static void showBanner(View view, String id_ads, String nameView){
        showBanner((Activity) view.getContext(), id_ads, nameView);
    }
    public static void showBanner(View view, String id_ads, ViewGroup viewGroup_Banner){
        showBanner((Activity) view.getContext(), id_ads, viewGroup_Banner);
    }
    /**
     * Makes the same network choice for a ViewGroup passed in directly.
     */
    public static void showBanner(Activity activity, String id_ads, ViewGroup viewGroup_Banner){
        try{
            if(isShowAds(activity)){
                if(SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT)==1){
                    AdsHelper.showBanner(activity, id_ads, viewGroup_Banner);
                }else {
                    Log.d(ConstantsOppo.TAG, "Ads is StartApp and no banner");
                    StartAppHelper.showBanner(activity, viewGroup_Banner);
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Native ads exist only on the AdsHelper path; with any other ADS_TYPE, the call only logs.
     */
    public static void showNative(Activity activity, String id_ads, ViewGroup viewGroup_Native){
        try{
            if(isShowAds(activity)){
                if(SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT)==1){
                    AdsHelper.showNative(activity, id_ads, viewGroup_Native);
                }else {
                    Log.d(ConstantsOppo.TAG, "Ads is StartApp and no native");
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Variant that takes a resource name; AdsHelper resolves the name into a view.
     */
    public static void showNative(Activity activity, String id_ads, String nameView){
        try{
            if(isShowAds(activity)){
                if(SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsOppo.ADS_TYPE_DEFAULT)==1){
                    AdsHelper.showNative(activity, id_ads, nameView);
                }else {
                    Log.d(ConstantsOppo.TAG, "Ads is StartApp and no native");
                }
            }else{
                Log.d(ConstantsOppo.TAG, "Ads is not Enable or No Internet");
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }
    public static void showNative(View view, String id_ads, String nameView){
        showNative((Activity) view.getContext(), id_ads, nameView);
    }
    public static void showNative(View view, String id_ads, ViewGroup viewGroup_Native){
        showNative((Activity) view.getContext(), id_ads, viewGroup_Native);
    }


    /**
     * Drives three paced prompts from one preference pair. Interstitials go through
     * showFullAdsLate, the rate prompt gets both values minus 1, and the more-apps prompt gets
     * both values plus 2. With FIRST_SHOW 2 and NEXT_SHOW 5, the prompts receive 1,4 and 4,7.
     */
    public static void showOnResume(Activity activity, String id_ads){
        try{
            int FIRST_SHOW =SharedPreferencesApp.getInt(activity, "FIRST_SHOW", ConstantsOppo.FIRST_SHOW);
            int NEXT_SHOW =SharedPreferencesApp.getInt(activity, "NEXT_SHOW", ConstantsOppo.NEXT_SHOW);
            OppoHandler.showFullAdsLate(activity, id_ads);
            RateApp.rateAppLate(activity, FIRST_SHOW-1, NEXT_SHOW - 1, 0);
            MoreApp.showMoreAppLate(activity, FIRST_SHOW+2, NEXT_SHOW +2, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the update dialog when this build's versionCode is below the stored VER_CODE and a
     * non-empty PKG_NAME is stored. If PKG_NAME names another package, the dialog appears only
     * when that package is not installed; if it names this app, the dialog appears directly. Only
     * NameNotFoundException is caught here.
     */
    public static void checkUpdate(Activity mActivity) {
        try{
            PackageInfo pInfo;
            pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            // Example: versionCode 3 with a stored VER_CODE of 5 goes on to the package check.
            // With no VER_CODE stored, the default of 1 stops any build whose versionCode is 1 or
            // more.
            if (pInfo.versionCode < SharedPreferencesApp.getInt(mActivity, "VER_CODE",1)) {
                String PKG_NAME = SharedPreferencesApp.getString(mActivity, "PKG_NAME","");
                if(!PKG_NAME.equals("")){
                    if (!mActivity.getPackageName().equals(PKG_NAME)) {
                        if(!UtilityApp.isInstalled(PKG_NAME,mActivity)){
                            new UpdateApp(mActivity).show();
                        }else{
                            Log.e(ConstantsOppo.TAG,"AppUpdate is Installed");
                        }
                    } else {
                        new UpdateApp(mActivity).show();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one dialog at a time and cancels a pending dismiss. A dialog still showing for the same
     * activity as mCurrentActivity is reused. Otherwise the old one is torn down and a new
     * full-screen, non-cancelable loading dialog is built.
     */
    public static void showDialog(final Activity activity) {
        try {
            Log.d(ConstantsOppo.TAG,"Show Dialog");
            // These returns come before mDismissTask and mDialog are touched, so a dismiss that is
            // already scheduled stays in place.
            if (activity == null) return;
            if (activity.isFinishing()) {
                return;
            }
            // Cancelling the pending dismiss first keeps an earlier dismissDialog call from
            // closing the dialog shown now.
            if (mDismissTask != null) {
                mDismissTask.cancel(true);
                mDismissTask = null;
            }
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    // mCurrentActivity is assigned only in initSDK, so reuse applies only to that
                    // activity; a dialog showing for any other activity is rebuilt.
                    if (activity.equals(mCurrentActivity)){
                        return;
                    }

                }
                mDialog.cancel();
                mDialog.dismiss();
                mDialog = null;
                Log.d(ConstantsOppo.TAG, "Remove Dialog");

            }
            // Screen metrics size the dialog to 99% of width and height; for example, 1080x2340
            // pixels gives 1069x2316.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            mDialog = new Dialog(activity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            RelativeLayout rltContent = new RelativeLayout(activity);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#EFF0F1")); // Changes this drawable to use a single color instead of a gradient
            gd.setCornerRadius(10);
            gd.setStroke(2, Color.WHITE);
            rltContent.setBackground(gd);
            mDialog.setContentView(rltContent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            try {
                double width = displayMetrics.widthPixels;
                width = width * .99;
                lp.width = (int) width;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                double height = displayMetrics.heightPixels;
                height = height * .99;
                lp.height = (int) height;
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDialog.getWindow().setAttributes(lp);
            // The transparent window background lets the rounded corners of the GradientDrawable
            // show through.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                double width = displayMetrics.widthPixels;
                mDialog.getWindow().setLayout((int)(width*.99),(int) (displayMetrics.heightPixels*.99));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The spinner is 150x150 pixels and centered. It needs an id so the label can be
            // placed BELOW it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(150, 150);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ProgressBar progressBar = new ProgressBar(activity);
            // View.generateViewId exists from API 17; older devices use the support-library
            // equivalent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                progressBar.setId(View.generateViewId());
            } else {
                progressBar.setId(ViewCompat.generateViewId());
            }
            progressBar.setLayoutParams(params);
            rltContent.addView(progressBar);


            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.BELOW, progressBar.getId());
            TextView txtDes = new TextView(activity);
            txtDes.setText("Loading...");
            txtDes.setTextColor(Color.BLACK);
            txtDes.setLayoutParams(params);
            rltContent.addView(txtDes);
            // Neither an outside touch nor back closes the dialog; only DismissTask or a later
            // showDialog removes it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            // Posted through runOnUiThread so show runs on the UI thread, immediately if the
            // caller is already on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(ConstantsOppo.TAG, "Showing Dialog");
                    mDialog.show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Dismisses through a fresh DismissTask that replaces any earlier one, instead of closing the
     * dialog directly. Nothing happens when no dialog is showing.
     */
    public static void dismissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                if (mDismissTask != null) {
                    if (!mDismissTask.isCancelled()) {
                        mDismissTask.cancel(true);
                    }
                    mDismissTask = null;
                }
                mDismissTask = new DismissTask();
                mDismissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The background step is empty, so onPostExecute does the dismiss on the main thread. A task
     * cancelled by showDialog never reaches onPostExecute.
     */
    private static class DismissTask extends AsyncTask<Void, Void, Void> {



        @Override
        protected Void doInBackground(Void ...params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try
            {
                // State is checked again at run time, because the dialog may have been closed or
                // replaced since the dismiss was scheduled.
                if (mDialog != null && mDialog.isShowing()) {
                    Log.d(ConstantsOppo.TAG,"DissmissDialog");
                    mDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }





}
