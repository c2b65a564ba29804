/*
 * Fetches a JSON configuration from the constructor's URL on a background thread and copies its
 * values into shared preferences. On the main thread it then schedules a notification alarm when
 * the stored STATUS is 1. doInBackground reads the AppConfig, NotiInfo, Admob and AppMoreInfo
 * nodes in that order and saves values as it goes. A missing key therefore stops the run at that
 * point, but the values written before it are kept. The activity and URL live in static fields, so
 * every instance shares them and each constructor call overwrites them.
 */
package com.oppo.reno5.expert.selfie.camera.datahandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.oppo.reno5.expert.selfie.camera.notification.AlarmNoti;
import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OppoConfigHandler extends AsyncTask<Void, Void, Void> {
    public static Activity mActivity;
    public static String mUrl;
    /**
     * Names looked up under Admob.AD_UNIT, each also used as the preference key for the id it
     * returns.
     */
    ArrayList<String> arrayListParamAdUnit = new ArrayList<String>();

    public OppoConfigHandler(Activity activity, String mUrl) {
        this.mActivity = activity;
        this.mUrl = mUrl;

        // Eleven names are listed. Every one must exist in AD_UNIT, or the loop below throws and
        // both the remaining ids and AppMoreInfo are skipped.
        arrayListParamAdUnit.add("full_start_app");
        arrayListParamAdUnit.add("full_homepage_click_camera");
        arrayListParamAdUnit.add("full_homepage_click_video");
        arrayListParamAdUnit.add("full_homepage_click_sticker");

        arrayListParamAdUnit.add("full_homepage_click_store");
        arrayListParamAdUnit.add("full_homepage_click_gallery");
        arrayListParamAdUnit.add("full_homepage_click_cutout");
        arrayListParamAdUnit.add("full_homepage_click_instagram");
        arrayListParamAdUnit.add("full_homepage_click_beautify");
        arrayListParamAdUnit.add("full_homepage_click_edit");
        arrayListParamAdUnit.add("native_main");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.e(ConstantsOppo.TAG,"TimeStart");
        UrlJsonHandler httpHandler = new UrlJsonHandler();
        // A null response counts as a failed fetch. Nothing is written, and onPostExecute then
        // reads whatever STATUS an earlier run stored.
        String jsonStr = httpHandler.makeServiceCall(mUrl);
        Log.e(ConstantsOppo.TAG,"Response from url: " + jsonStr);
        if (jsonStr != null) {
            try {
                // Malformed text or a missing node throws JSONException, which is caught at the
                // end of the block.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Getting JSON App AppConfig node
                JSONObject AppConfig = jsonObj.getJSONObject("AppConfig");

                String APP_NAME = AppConfig.getString("APP_NAME");
                SharedPreferencesApp.setString(mActivity,"APP_NAME",APP_NAME);

                String PKG_NAME = AppConfig.getString("PKG_NAME");
                SharedPreferencesApp.setString(mActivity,"PKG_NAME",PKG_NAME);


                int VER_CODE = AppConfig.getInt("VER_CODE");
                SharedPreferencesApp.setInt(mActivity,"VER_CODE",VER_CODE);

                String VER_NAME = AppConfig.getString("VER_NAME");
                SharedPreferencesApp.setString(mActivity,"VER_NAME",VER_NAME);

                int COMPULSORY = AppConfig.getInt("COMPULSORY");
                SharedPreferencesApp.setInt(mActivity,"COMPULSORY",COMPULSORY);

                int ADS_ENABLE = AppConfig.getInt("ADS_ENABLE");
                SharedPreferencesApp.setInt(mActivity,"ADS_ENABLE",ADS_ENABLE);

                int ADS_TYPE = AppConfig.getInt("ADS_TYPE");
                SharedPreferencesApp.setInt(mActivity,"ADS_TYPE",ADS_TYPE);

                // FIRST_SHOW and NEXT_SHOW are read together with the three ABOUT strings before
                // any of the five is saved. If ABOUT3 is missing, none of the five is stored,
                // although ADS_TYPE above already is.
                int FIRST_SHOW = AppConfig.getInt("FIRST_SHOW");
                int NEXT_SHOW = AppConfig.getInt("NEXT_SHOW");

                String ABOUT1 = AppConfig.getString("ABOUT1");
                String ABOUT2 = AppConfig.getString("ABOUT2");
                String ABOUT3 = AppConfig.getString("ABOUT3");

                SharedPreferencesApp.setInt(mActivity,"FIRST_SHOW",FIRST_SHOW);
                SharedPreferencesApp.setInt(mActivity,"NEXT_SHOW",NEXT_SHOW);
                SharedPreferencesApp.setString(mActivity,"ABOUT1",ABOUT1);
                SharedPreferencesApp.setString(mActivity,"ABOUT2",ABOUT2);
                SharedPreferencesApp.setString(mActivity,"ABOUT3",ABOUT3);

                // Getting JSON noti Info node
                JSONObject NotiInfo = jsonObj.getJSONObject("NotiInfo");

                // STATUS controls the alarm in onPostExecute, and the time and text fields are
                // stored for the notification code to read.
                int STATUS = NotiInfo.getInt("STATUS");
                String HOUR = NotiInfo.getString("HOUR");
                String MINUTE = NotiInfo.getString("MINUTE");
                String TITLE = NotiInfo.getString("TITLE");
                String CONTENT = NotiInfo.getString("CONTENT");

                //save to shared
                SharedPreferencesApp.setInt(mActivity,"STATUS",STATUS);
                SharedPreferencesApp.setString(mActivity,"HOUR",HOUR);
                SharedPreferencesApp.setString(mActivity,"MINUTE",MINUTE);
                SharedPreferencesApp.setString(mActivity,"TITLE",TITLE);
                SharedPreferencesApp.setString(mActivity,"CONTENT",CONTENT);

                // Getting JSON admob Info node

                JSONObject Admob =  jsonObj.getJSONObject("Admob");
                // The app id is saved under ADMOB_APP_ID, while the ad unit ids below keep their
                // JSON names as keys.
                String ADMOB_APP_ID = Admob.getString("APP_ID");
                SharedPreferencesApp.setString(mActivity,"ADMOB_APP_ID",ADMOB_APP_ID);

                JSONObject AD_UNIT_ADMOB =  Admob.getJSONObject("AD_UNIT");
                String Ads_ID = "";

                // Each name is read from AD_UNIT and stored under the same name, so the preference
                // keys match the JSON keys exactly.
                for(int i = 0; i<arrayListParamAdUnit.size();i++) {
                    Ads_ID = AD_UNIT_ADMOB.getString(arrayListParamAdUnit.get(i));
                    SharedPreferencesApp.setString(mActivity,arrayListParamAdUnit.get(i),Ads_ID);
                }

                //AppMore INFO
                String APPMORE_PKG_NAME = "";
                String APPMORE_NAME = "";
                String URL_ICON = "";
                String URL_COVER = "";
                String SHORT_DES = "";
                String DOWNLOAD = "";
                String RATING = "";
                String SIZE = "";

                JSONArray AppMoreInfo =  jsonObj.getJSONArray("AppMoreInfo");
                // Only the first entry whose package is not installed on the device is saved, and
                // then the loop breaks. For entries A (installed), B and C (not installed), B is
                // saved and C is ignored. When every package is installed, nothing is written and
                // any earlier stored entry stays.
                for(int i = 0 ; i < AppMoreInfo.length(); i++)
                {
                    JSONObject AppMore = AppMoreInfo.getJSONObject(i);
                    APPMORE_PKG_NAME = AppMore.getString("PKG_NAME");
                    // PKG_NAME is read before the install check, so an entry missing it throws
                    // even when a later entry would have matched.
                    if(!UtilityApp.isInstalled(APPMORE_PKG_NAME,mActivity)) {
                        APPMORE_NAME = AppMore.getString("APPMORE_NAME");
                        URL_ICON = AppMore.getString("URL_ICON");
                        URL_COVER = AppMore.getString("URL_COVER");
                        SHORT_DES = AppMore.getString("SHORT_DES");
                        DOWNLOAD = AppMore.getString("DOWNLOAD");
                        RATING = AppMore.getString("RATING");
                        SIZE = AppMore.getString("SIZE");

                        SharedPreferencesApp.setString(mActivity,"APPMORE_PKG_NAME",APPMORE_PKG_NAME);
                        SharedPreferencesApp.setString(mActivity,"APPMORE_NAME",APPMORE_NAME);
                        SharedPreferencesApp.setString(mActivity,"URL_ICON",URL_ICON);
                        SharedPreferencesApp.setString(mActivity,"URL_COVER",URL_COVER);
                        SharedPreferencesApp.setString(mActivity,"SHORT_DES",SHORT_DES);
                        SharedPreferencesApp.setString(mActivity,"DOWNLOAD",DOWNLOAD);
                        SharedPreferencesApp.setString(mActivity,"RATING",RATING);
                        SharedPreferencesApp.setString(mActivity,"SIZE",SIZE);
                        break;
                    }
                }

            } catch (JSONException e) {
                // The error is only logged. The task still returns normally, so onPostExecute runs
                // after a parse failure too.
                Log.e(ConstantsOppo.TAG, "Json parsing error: " + e.getMessage());
            }
        } else {
            // No preferences change here, so any values from an earlier successful run remain in
            // effect.
            Log.e(ConstantsOppo.TAG, "Couldn't get json from server.");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.e(ConstantsOppo.TAG,"TimeFinish");
        try
        {
            // STATUS defaults to 0 when it was never stored, so no alarm is set before the first
            // successful fetch.
            if(SharedPreferencesApp.getInt(mActivity,"STATUS",0)==1)
                AlarmNoti.setAlarmNotification(mActivity);
        }
        catch (Exception ex)
        {
            // Any exception from scheduling is printed and swallowed, so a failed alarm does not
            // end the task's completion step.
            ex.printStackTrace();
        }
    }
}
