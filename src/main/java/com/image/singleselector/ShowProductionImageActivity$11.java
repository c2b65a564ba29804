package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.view.View;

final class ShowProductionImageActivity$11 implements View.OnClickListener
{
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$11(ShowProductionImageActivity showproductionimageactivity)
    {
        activity = showproductionimageactivity;
    }

    public final void onClick(View view)
    {
        // Slides the bottom bar down by its own height over 350 ms. It becomes GONE only when the
        // animation ends.
        if(System.currentTimeMillis() - activity.lastClickTime > 500L)
        {
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat(activity.bottomBar, "translationY", new float[] {
                0.0F, activity.bottomBar.getHeight()
            });
            objectanimator.setDuration(350L);
            objectanimator.start();
            // Adding the listener after start() still works because the end callback comes 350 ms
            // later.
            objectanimator.addListener(new ShowProductionImageActivity$11$1(this));
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
