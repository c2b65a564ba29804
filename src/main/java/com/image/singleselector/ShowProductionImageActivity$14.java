package com.image.singleselector;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.edit.imageeditlibrary.editimage.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

final class ShowProductionImageActivity$14 implements View.OnClickListener
{
    final ShowProductionImageActivity activity;

    ShowProductionImageActivity$14(ShowProductionImageActivity showproductionimageactivity)
    {
        activity = showproductionimageactivity;
    }

    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
            return;
        MobclickAgent.onEvent(activity, "gallery_click_delete");
        // The page index is captured now and handed to the confirm button. Deletion uses this
        // position, not the page at confirm time.
        int i = activity.pageHelper.currentPage;
        if(i >= 0 && i < activity.imagePaths.size())
        {
            activity.currentPath = (String)activity.imagePaths.get(i);
            View contentView = View.inflate(activity, R.layout.dialog_delete, null);
            TextView textview = (TextView)contentView.findViewById(R.id.delete_msg);
            TextView textview1 = (TextView)contentView.findViewById(R.id.cancel);
            TextView textview2 = (TextView)contentView.findViewById(R.id.delete);
            // The same ".mp4" check as the delete task decides whether the message says video or
            // photo.
            if(activity.currentPath.contains(".mp4"))
                textview.setText(R.string.delete_video);
            else
                textview.setText(R.string.delete_photo);
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(contentView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The title divider exists only on some platform themes. Its id is looked up by name
            // and it is blanked when found.
            View divider = dialog.findViewById(activity.getResources().getIdentifier("android:id/titleDivider", null, null));
            if(divider != null)
                divider.setBackgroundColor(0);
            textview1.setOnClickListener(new ShowProductionImageActivity$14$1(this, dialog));
            textview2.setOnClickListener(new ShowProductionImageActivity$14$2(this, dialog, i));
            try
            {
                // Window attributes are set after show(). Width is 330 dp rounded to pixels, e.g.
                // 990 px at density 3.
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = Math.round(DensityUtil.dpToPx(activity, 330F));
                // -2 is WRAP_CONTENT; 16 centers the dialog vertically.
                attributes.height = -2;
                attributes.gravity = 16;
                dialog.setCancelable(true);
                // Back still cancels the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(attributes);
            }
            catch(Exception exception1) { }
        } else
        {
            try
            {
                ToastUtil.makeText(activity, activity.getResources().getString(R.string.error)).show();
            }
            catch(Exception exception) { }
        }
        activity.lastClickTime = System.currentTimeMillis();
    }
}
