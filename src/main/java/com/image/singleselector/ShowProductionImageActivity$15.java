package com.image.singleselector;

import android.view.View;

import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.umeng.analytics.MobclickAgent;

final class ShowProductionImageActivity$15 implements View.OnClickListener
{
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$15(ShowProductionImageActivity showproductionimageactivity)
    {
        activity = showproductionimageactivity;
    }

    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
            return;
        try
        {
            int i = activity.pageHelper.currentPage;
            if(i >= 0 && i < activity.imagePaths.size())
            {
                activity.currentPath = (String)activity.imagePaths.get(i);
                // Videos cannot be edited. Returning here also skips the lastClickTime update, so
                // the debounce is not restarted.
                if(!ShowProductionImageActivity.isImage(activity.currentPath))
                    return;
                MobclickAgent.onEvent(activity, "gallery_cilck_edit");
                EditImageActivity.start(activity, activity.currentPath, "", "single_image_to_edit");
            }
        }
        catch(Exception exception) { }
        activity.lastClickTime = System.currentTimeMillis();
    }
}
