package com.base.common;

import android.support.v7.app.AppCompatActivity;

/**
 * The share screen of a saved picture (extra "extra_output"); written in full by the photo review
 * issue: only the class the beauty editor starts.
 */
public class ShareActivity extends AppCompatActivity {
}
