/*
 * Handles the share option of a dialog. It opens the system chooser with a plain-text subject and
 * message, sets the share_to_get_sticker preference, logs an analytics event and closes the
 * dialog.
 */
package com.oppo.camera.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

final class CameraActivity$50 implements android.view.View.OnClickListener {
    final CameraActivity activity;
final Dialog dialog;

CameraActivity$50(CameraActivity cameraactivity, Dialog dialog1) {
        activity = cameraactivity;
        dialog = dialog1;
    }

    @Override
	public final void onClick(View v) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.preference_share_subject));
            intent.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.preference_share_message));
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.preference_share)));
            // The preference is set as soon as the chooser is launched, not after another app
            // completes the share.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("share_to_get_sticker", true).apply();
            MobclickAgent.onEvent(activity, "sticker_share_allow");
        } catch (Exception e) {
        }
        // If starting the chooser throws, the flag and the event are skipped, but the dialog still
        // closes.
        dialog.dismiss();
    }
}
