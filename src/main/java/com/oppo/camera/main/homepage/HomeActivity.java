package com.oppo.camera.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oppo.camera.main.ui.CameraActivity;
import com.oppo.reno5.expert.selfie.camera.R;

/**
 * The home page: the launcher, with one button per screen of the app.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_camera).setOnClickListener(v -> startActivity(new Intent(this, CameraActivity.class)));
    }
}
