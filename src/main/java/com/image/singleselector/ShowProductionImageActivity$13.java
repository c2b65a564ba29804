package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.PackageChecker;
import com.umeng.analytics.MobclickAgent;

final class ShowProductionImageActivity$13 implements View.OnClickListener
{
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$13(ShowProductionImageActivity showproductionimageactivity)
    {
        activity = showproductionimageactivity;
    }

    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
            return;
        // The ad is hidden so the bottom bar can take its place. This is skipped when no ad is
        // shown at all.
        if(!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false) && !PackageChecker.isAdFree(activity.getPackageName()))
        {
            if(!PackageChecker.useAlternateAd(activity.getPackageName()))
            {
                if(!activity.adHidden && activity.adView != null)
                    activity.adView.setVisibility(8);
            } else
            if(!activity.adHidden && activity.adViewAlt != null)
                activity.adViewAlt.setVisibility(8);
        }
        // The bar must be VISIBLE before the slide-in, since the hide animation in $11 left it
        // GONE.
        activity.bottomBar.setVisibility(0);
        MobclickAgent.onEvent(activity, "gallery_click_share");
        // Slides in from one bar height below its resting place up to 0 over 350 ms.
        ObjectAnimator objectanimator = ObjectAnimator.ofFloat(activity.bottomBar, "translationY", new float[] {
            activity.bottomBar.getHeight(), 0.0F
        });
        objectanimator.setDuration(350L);
        objectanimator.start();
        activity.lastClickTime = System.currentTimeMillis();
    }
}
