package com.base.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.oppo.reno5.expert.selfie.camera.R;

/**
 * Hands an editor's output back to the screen that opened it for a result.
 */
public class ResultHelper {

    /** Returns RESULT_OK with extra "extra_output" = outputPath and closes the editor. */
    public static void returnToCaller(Activity activity, String outputPath) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_output", outputPath));
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
