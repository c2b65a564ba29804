/*
 * Hosts a settings fragment below a title bar and a back button. The launching intent's
 * isCameraFacingFront and isCollageMode flags, which default to false, are passed as arguments to
 * a SettingsFragment. That fragment is added to prefs_container 200 ms after a first creation. The
 * back button and system back share one rule: finish at the root, otherwise pop one level and
 * reset the title. Any exception in onCreate finishes the activity and shows an error toast.
 */
package com.oppo.camera.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oppo.reno5.expert.selfie.camera.R;

import com.base.common.toast.ToastUtil;
import com.oppo.camera.main.util.MediaFileHelper;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Reset to the camera_settings string after every pop from the back stack.
     */
    TextView titleView;
    MediaFileHelper settingsHelper;
    private ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wrapping the whole setup means a failure anywhere, including inflating the layout, ends
        // in finish plus the error toast instead of a crash.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings);
            settingsHelper = new MediaFileHelper(this);
            Intent intentIn = this.getIntent();
            final Boolean isCameraFacingFront = intentIn.getBooleanExtra("isCameraFacingFront", false);
            final Boolean isCollageMode = intentIn.getBooleanExtra("isCollageMode", false);
            // Built once here and captured by the delayed Runnable, so the fragment gets the flags
            // as read at creation.
            final Bundle args = new Bundle();
            args.putBoolean("isCameraFacingFront", isCameraFacingFront);
            args.putBoolean("isCollageMode", isCollageMode);
            // On a first start the fragment is added 200 ms later and put on the back stack; a
            // recreated activity gets it back with its back stack. A back-stack count of 1
            // therefore means only this root fragment is showing, and 0 that it is not there yet.
            // Commit and IllegalStateException failures are ignored.
            if (savedInstanceState == null) {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SettingsFragment settingsFragment = new SettingsFragment();
                            settingsFragment.setArguments(args);
                            // The tag "PREFERENCE_FRAGMENT" lets the fragment be found later.
                            // commitAllowingStateLoss permits the commit even if state was saved
                            // during the 200 ms delay.
                            getFragmentManager().beginTransaction()
                                    .add(com.oppo.reno5.expert.selfie.camera.R.id.prefs_container, settingsFragment, "PREFERENCE_FRAGMENT")
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } catch (IllegalStateException e) {
                        }
                    }
                }, 200);
            }
            this.titleView = (TextView) findViewById(R.id.title);
            this.backButton = (ImageButton) findViewById(com.oppo.reno5.expert.selfie.camera.R.id.back);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At the root fragment, or before it is added, back finishes the activity.
                    // Deeper in, it pops one level and restores the settings title.
                    if (getFragmentManager().getBackStackEntryCount() <= 1) {
                        finish();
                        overridePendingTransition(0,
                        		R.anim.activity_out);
                    } else {
                        getFragmentManager().popBackStack();
                        titleView.setText(getResources().getString(R.string.camera_settings));
                    }
                }
            });
        } catch (Exception e) {
            // Finish is called before the toast; the toast still shows because it uses this
            // activity as its context.
            finish();
            ToastUtil.makeText(this, R.string.error).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button. Not calling super keeps the framework from doing its own
        // pop or finish as well.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            getFragmentManager().popBackStack();
            titleView.setText(getResources().getString(R.string.camera_settings));
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("SettingsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every time the window regains focus, a new clear is scheduled 800 ms later. Repeats are
        // harmless because the background is simply set to null again.
        if (hasFocus) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }
}
