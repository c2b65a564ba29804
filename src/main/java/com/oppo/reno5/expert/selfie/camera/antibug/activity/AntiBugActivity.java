/*
 * Screen that the crash-handling library opens after a crash. It logs the stack trace from the
 * launching intent and reports it, together with the activity log, through FlurryAgent. It then
 * wires its one button to restart or close the app. Every piece of crash data and the config come
 * from that intent, and the screen closes itself at once when the config extra is absent.
 */
package com.oppo.reno5.expert.selfie.camera.antibug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Default activity for show error log and handle the interactions with user.
 */
public final class AntiBugActivity extends Activity {
    // the library's extra of the config, which it reads without checking that it is there
    private static final String EXTRA_CONFIG = "cat.ereza.customactivityoncrash.EXTRA_CONFIG";

    /***
     * Function called first time that the Activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is found by name at runtime through UtilityApp rather than through a
        // generated resource constant.
        setContentView(UtilityApp.getIdLayout(AntiBugActivity.this, "_anti_bug_activity"));

        String strError = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
        Log.e(ConstantsOppo.TAG, "CatchError: " + strError);
        // The report is filed under the id in ConstantsOppo.ID_FLURRY, with the stack trace as the
        // message and the library's activity log as extra detail.
        FlurryAgent.onError(ConstantsOppo.ID_FLURRY , strError , CustomActivityOnCrash.getActivityLogFromIntent(getIntent()));
        Button restartButton = findViewById(UtilityApp.getIdView(AntiBugActivity.this,"restart_button"));

        final CaocConfig config = getIntent().hasExtra(EXTRA_CONFIG) ? CustomActivityOnCrash.getConfigFromIntent(getIntent()) : null;
        // With no config, the activity finishes before any click handler is set, so the button
        // never gets a listener.
        if (config == null) {
            finish();
            return;
        }

        Log.e("TAG::", "Detail Error: : " + CustomActivityOnCrash.getAllErrorDetailsFromIntent(AntiBugActivity.this, getIntent()));

        // Restart is offered only when the config both allows the button and names an activity to
        // restart. In any other case the button closes the app and keeps the text from the layout.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText("Restart app");
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(AntiBugActivity.this, config);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(AntiBugActivity.this, config);
                }
            });
        }

        config.getErrorDrawable();
        ImageView errorImageView = findViewById(UtilityApp.getIdView(AntiBugActivity.this,"error_activity_image"));
    }
}
