package com.oppo.reno5.expert.selfie.camera.antibug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.oppo.reno5.expert.selfie.camera.antibug.AntiBugClass;
import com.oppo.reno5.expert.selfie.camera.antibug.config.AntiBugConfig;
import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

/**
 * Default activity for show error log and handle the interactions with user.
 */
public final class AntiBugActivity extends Activity {
    /***
     * Function called first time that the Activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilityApp.getIdLayout(AntiBugActivity.this, "_anti_bug_activity"));

        // The error is logged and reported before the config check, so it is reported even when
        // the activity then closes.
        String strError = AntiBugClass.getStackTraceFromIntent(getIntent());
        Log.e(ConstantsOppo.TAG, "CatchError: " + strError);
        FlurryAgent.onError(ConstantsOppo.ID_FLURRY , strError , AntiBugClass.getActivityLogFromIntent(getIntent()));
        Button restartButton = (Button) findViewById(UtilityApp.getIdView(AntiBugActivity.this,"restart_button"));

        final AntiBugConfig config = AntiBugClass.getConfigFromIntent(getIntent());
        // Without a config there is no restart or close target, so the screen closes at once.
        if (config == null) {
            finish();
            return;
        }

        Log.e("TAG::", "Detail Error: : " + AntiBugClass.getAllErrorDetailsFromIntent(AntiBugActivity.this, getIntent()));

        // The button restarts only when that is enabled and a restart class is set; otherwise the
        // same button closes the app.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText("Restart app");
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AntiBugClass.restartApplication(AntiBugActivity.this, config);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AntiBugClass.closeApplication(AntiBugActivity.this, config);
                }
            });
        }

        config.getErrorDrawable();
        ImageView errorImageView = (ImageView) findViewById(UtilityApp.getIdView(AntiBugActivity.this,"error_activity_image"));
    }
}
