package com.image.singleselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class ShowProductionImageActivity$10 implements View.OnClickListener
{
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$10(ShowProductionImageActivity showproductionimageactivity)
    {
        activity = showproductionimageactivity;
    }

    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
            return;
        MobclickAgent.onEvent(activity, "gallery_click_share_para", "more");
        // The page index can be stale after deletions, so it is range-checked before indexing
        // imagePaths.
        int page = activity.pageHelper.currentPage;
        if(page >= 0 && page < activity.imagePaths.size())
        {
            try
            {
                activity.currentPath = (String)activity.imagePaths.get(page);
                if(ShowProductionImageActivity.isImage(activity.currentPath))
                {
                    Intent intent1 = new Intent("android.intent.action.SEND");
                    File file1 = new File(activity.currentPath);
                    // If the file is missing, no stream is attached but the chooser is still
                    // opened.
                    if(file1.exists() && file1.isFile())
                        if(Build.VERSION.SDK_INT >= 24)
                        {
                            intent1.setType("image/*");
                            intent1.putExtra("android.intent.extra.STREAM", activity.getImageUri(file1));
                        } else
                        {
                            intent1.setType("image/*");
                            intent1.putExtra("android.intent.extra.STREAM", Uri.fromFile(file1));
                        }
                    intent1.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.image_share));
                    intent1.putExtra("android.intent.extra.TEXT", "");
                    // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
                    intent1.setFlags(0x10000000);
                    activity.startActivity(Intent.createChooser(intent1, activity.getResources().getString(R.string.image_share)));
                } else
                {
                    Intent intent = new Intent("android.intent.action.SEND");
                    File file = new File(activity.currentPath);
                    if(file.exists() && file.isFile())
                        if(Build.VERSION.SDK_INT >= 24)
                        {
                            intent.setType("video/*");
                            intent.putExtra("android.intent.extra.STREAM", activity.getVideoUri(file));
                        } else
                        {
                            intent.setType("video/*");
                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        }
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.image_share));
                    intent.putExtra("android.intent.extra.TEXT", "");
                    intent.setFlags(0x10000000);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                }
            }
            catch(Exception exception) { }
        } else
        {
            try
            {
                ToastUtil.makeText(activity, activity.getResources().getString(R.string.error)).show();
            }
            catch(Exception exception1) { }
        }
        // This runs on every path that gets past the debounce, including the error toast.
        activity.lastClickTime = System.currentTimeMillis();
    }
}
