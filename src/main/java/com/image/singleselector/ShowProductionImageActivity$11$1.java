package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.preference.PreferenceManager;

import com.base.common.util.PackageChecker;

final class ShowProductionImageActivity$11$1 extends AnimatorListenerAdapter
{
    final ShowProductionImageActivity$11 clickListener;

    ShowProductionImageActivity$11$1(ShowProductionImageActivity$11 listener)
    {
        clickListener = listener;
    }

    /**
     * Runs once the bottom bar has slid out. It hides the bar and brings back the ad that the
     * share button in $13 hid.
     */
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        clickListener.activity.bottomBar.setVisibility(8);
        // No ad is restored when either ad-free preference is set or the package is ad-free.
        if(PreferenceManager.getDefaultSharedPreferences(clickListener.activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(clickListener.activity).getBoolean("is_prime_month", false) || PackageChecker.isAdFree(clickListener.activity.getPackageName()))
            return;
        // Only one of the two ad views is used, chosen by package. adHidden keeps an ad hidden
        // elsewhere from reappearing.
        if(!PackageChecker.useAlternateAd(clickListener.activity.getPackageName()))
        {
            if(!clickListener.activity.adHidden && clickListener.activity.adView != null)
                clickListener.activity.adView.setVisibility(0);
        } else
        if(!clickListener.activity.adHidden && clickListener.activity.adViewAlt != null)
            clickListener.activity.adViewAlt.setVisibility(0);
    }
}
