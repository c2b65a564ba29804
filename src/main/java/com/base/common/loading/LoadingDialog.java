/*
 * A title-less dialog on a transparent window, with a ProgressBar 64 dp square as its only
 * content. alignTo can then move the window vertically to centre the spinner on another view.
 */
package com.base.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner on a transparent dialog, shown while work runs.
 */
public class LoadingDialog extends Dialog {
    /** The spinner, of fixed size in its FrameLayout. */
    public View contentView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        // Converts 64 dp to pixels; at a density of 2.0 this is 128 px.
        int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        contentView = new ProgressBar(context);
        root.addView(contentView, new FrameLayout.LayoutParams(size, size));
        setContentView(root);
        // Without a transparent background, the window's default frame would show around the
        // spinner.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Places the spinner at the vertical centre of view. */
    public void alignTo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        // With TOP gravity, y is measured from the top of the screen. A view at 400 with height
        // 200 and a 128 px spinner gives 400 + 100 − 64 = 436, which centres the spinner at 500.
        // Before layout, the view's height reads 0.
        attributes.y = location[1] + view.getHeight() / 2 - contentView.getLayoutParams().height / 2;
        getWindow().setAttributes(attributes);
    }
}
