package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the anjlab in-app billing library (Google Play billing can't be reached here):
 * it answers unpaid. Nothing is owned or purchased, and every purchase or subscription ends in
 * onBillingError without completing.
 */
public class BillingProcessor {
    /** Play's BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. */
    public static final int BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
    }

    public static boolean isIabServiceAvailable(Context context) {
        return false;
    }

    public void initialize() {
        handler.onBillingInitialized();
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<String>();
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<String>();
    }

    public boolean purchase(Activity activity, String productId) {
        handler.onBillingError(BILLING_UNAVAILABLE, null);
        return false;
    }

    public boolean subscribe(Activity activity, String productId) {
        return purchase(activity, productId);
    }

    /** No purchase flow is ever started here, so no activity result is billing's own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isPurchased(String productId) {
        return false;
    }
}
