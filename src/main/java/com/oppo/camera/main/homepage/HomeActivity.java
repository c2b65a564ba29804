package com.oppo.camera.main.homepage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.oppo.reno5.expert.selfie.camera.R;
import com.oppo.reno5.expert.selfie.camera.backads.DialogExitApp;
import com.oppo.reno5.expert.selfie.camera.mainfactory.OppoHandler;

/**
 * The home page: the launcher, with one button per screen of the app. It starts the ads, billing
 * and remote config once per process, shows the native ad and asks before the app is left.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (OppoHandler.billingProcessor == null) {
            OppoHandler.initSDK(this);
        }
        OppoHandler.checkUpdate(this);
        OppoHandler.showNative(this, "native_main", (ViewGroup) findViewById(R.id.home_ads));
    }

    @Override
    protected void onResume() {
        super.onResume();
        OppoHandler.showOnResume(this, "full_start_app");
    }

    @Override
    public void onBackPressed() {
        new DialogExitApp(this, "native_main", "home_exit_thanks").show();
    }
}
