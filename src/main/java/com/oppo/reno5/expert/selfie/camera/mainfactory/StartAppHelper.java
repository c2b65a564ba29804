/*
 * Adds a StartApp banner to the given ViewGroup at full width and content height, with layout
 * rules that place it horizontally centered at the bottom.
 */
package com.oppo.reno5.expert.selfie.camera.mainfactory;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.startapp.sdk.ads.banner.Banner;

public class StartAppHelper {
    public static void showBanner(Activity activity, ViewGroup viewGroup_Banner){
        Banner startAppBanner = new Banner(activity);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These alignment rules take effect only when viewGroup_Banner is a RelativeLayout.
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewGroup_Banner.addView(startAppBanner,bannerParameters);
    }
}
