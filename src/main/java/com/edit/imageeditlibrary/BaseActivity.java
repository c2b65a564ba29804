package com.edit.imageeditlibrary;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.base.common.loading.LoadingDialog;

/**
 * The editors' base screen.
 */
public class BaseActivity extends AppCompatActivity {

    /** A loading spinner shown while a tool works on the photo. */
    public static Dialog createLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }
}
