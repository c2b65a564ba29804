package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for StartApp's banner view (its ad network can't be reached here): an empty view.
 */
public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
