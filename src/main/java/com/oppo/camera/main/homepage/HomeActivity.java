package com.oppo.camera.main.homepage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oppo.reno5.expert.selfie.camera.R;

/**
 * The home page: the launcher, with one button per screen of the app.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
