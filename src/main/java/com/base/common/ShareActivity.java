/*
 * Shows a saved picture with its path and share buttons, and lets the user share it or leave.
 * onCreate reads the "extra_output" path and the "enter_from_camera" flag once and keeps them in
 * fields. Every button routes to onClick. A named app goes through shareTo, which checks that the
 * app is installed before share builds the intent; "more" calls share with no package. goHome uses
 * the same flag to choose between returning to the camera and opening the home screen.
 */
package com.base.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.util.ShareAppRegistry;
import com.bumptech.glide.Glide;
import com.oppo.camera.main.homepage.HomeActivity;
import com.oppo.reno5.expert.selfie.camera.R;

import java.io.File;

/**
 * The screen shown once a picture is saved ("extra_output"): the picture, where it lies, and the
 * apps to share it to. Home closes the screens left behind ("receiver_finish") and leads to the
 * home page, or back to the camera when the picture came straight from it ("enter_from_camera").
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * TARGET_IDS and TARGET_PACKAGES are parallel: the button at index i shares to the package at
     * index i, so both arrays must keep the same length and order.
     */
    private static final int[] TARGET_IDS = {R.id.share_facebook, R.id.share_instagram, R.id.share_twitter,
            R.id.share_whatsapp, R.id.share_linkedin};
    private static final String[] TARGET_PACKAGES = {"com.facebook.katana", "com.instagram.android",
            "com.twitter.android", "com.whatsapp", "com.linkedin.android"};

    /**
     * Set once in onCreate and reused for the preview, the path label and every share URI.
     */
    private String outputPath;
    private boolean enterFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        outputPath = getIntent().getStringExtra("extra_output");
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", false);
        // Glide loads the file asynchronously, so onCreate does not wait for decoding.
        Glide.with(this).load(new File(outputPath)).into((ImageView) findViewById(R.id.share_image));
        ((TextView) findViewById(R.id.share_path)).setText(outputPath);
        TextView homeButton = findViewById(R.id.share_home);
        // The label matches what goHome does with the same flag: back to the camera, or on to the
        // home screen.
        homeButton.setText(enterFromCamera ? R.string.share_camera : R.string.share_home);
        homeButton.setOnClickListener(this);
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_more).setOnClickListener(this);
        for (int id : TARGET_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.share_back) {
            onBackPressed();
        } else if (id == R.id.share_home) {
            goHome();
        } else if (id == R.id.share_more) {
            share(null);
        } else {
            // Any other id is matched against TARGET_IDS by linear search; for example the fourth
            // button, at index 3, shares to TARGET_PACKAGES[3].
            for (int i = 0; i < TARGET_IDS.length; i++) {
                if (id == TARGET_IDS[i]) {
                    shareTo(TARGET_PACKAGES[i]);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays no enter animation and activity_out as the exit animation, as goHome does.
        overridePendingTransition(0, R.anim.activity_out);
    }

    /**
     * Queries the installed ACTION_SEND image receivers on each click and shares only when
     * packageName is among them; otherwise it shows a toast.
     */
    private void shareTo(String packageName) {
        for (ShareAppInfo app : ShareAppRegistry.queryShareApps(this)) {
            if (app.packageName.equals(packageName)) {
                share(packageName);
                return;
            }
        }
        ToastUtil.makeText(this, "You have not installed this app").show();
    }

    /**
     * Offers the picture to one app, or to any that takes it when packageName is null.
     */
    private void share(String packageName) {
        // A content URI from FileProvider, together with the read grant below, lets the receiving
        // app open the file without access to its path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".my.package.name.my_provider", new File(outputPath));
        // setPackage(null) leaves the intent open to every matching app; a package name limits the
        // chooser to that app's activities.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(packageName);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.image_share)));
    }

    private void goHome() {
        // A local broadcast reaches only receivers in this process, and it is sent before this
        // screen finishes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
        // From the camera, finishing alone reveals the camera below. Otherwise HomeActivity starts
        // with CLEAR_TOP, which drops any screens above an existing instance in the task.
        if (!enterFromCamera) {
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }
}
