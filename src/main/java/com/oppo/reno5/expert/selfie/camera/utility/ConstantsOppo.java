package com.oppo.reno5.expert.selfie.camera.utility;

/**
 * The app's ids, keys and defaults for ads, billing, analytics and the remote config. The ids and
 * keys of outside services are placeholders: no service accepts them.
 */
public class ConstantsOppo {
    public static final String TAG = "OppoHandler";
    public static final String APP_NAME = "Selfie Camera";

    public static final String ID_FLURRY = "YOUR_FLURRY_API_KEY";
    public static final String ID_STARTAPP = "YOUR_STARTAPP_APP_ID";

    // Google Play's public key of the app and its merchant id; null skips the merchant check.
    public static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static final String MERCHANT_ID = null;
    // The same name is the default-preferences flag that the editors read for an ad-free app.
    public static final String PRODUCT_ID_REMOVEADS = "is_remove_ad";

    // The config server, from the setting app.config.url.
    public static String URL_APP_CONFIG_DEFAULT = System.getProperty("app.config.url", "http://localhost:8080/app_config.json");

    // 1 is AdMob, any other value StartApp.
    public static final int ADS_TYPE_DEFAULT = 1;
    public static final int FIRST_SHOW = 3;
    public static final int NEXT_SHOW = 6;
}
