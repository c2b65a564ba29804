package com.oppo.reno5.expert.selfie.camera.mainfactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;

/**
 * The upgrade view that the show_prime_view broadcast asks for: a prompt that offers the ad-free
 * purchase and the monthly premium. A screen hears it while it is shown, and forwards its activity
 * results, through which billing delivers a purchase.
 */
public class PrimeView extends BroadcastReceiver {
    private final Activity activity;

    public PrimeView(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter("show_prime_view"));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new AlertDialog.Builder(activity)
                .setTitle("Premium")
                .setMessage("Remove the ads, or take the monthly premium to unlock every premium item.")
                .setPositiveButton("Remove ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OppoHandler.purchaseFunc(activity, ConstantsOppo.PRODUCT_ID_REMOVEADS);
                    }
                })
                .setNeutralButton("Monthly premium", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OppoHandler.subsFunc(activity, "is_prime_month");
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }

    /** True when billing took the result as its own; billing is not there before initSDK. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return OppoHandler.billingProcessor != null
                && OppoHandler.billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }
}
