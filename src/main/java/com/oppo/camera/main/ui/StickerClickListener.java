/*
 * Closes the sticker panel on click, ignoring rapid repeat clicks. It clears the sticker and hides
 * the effect layout and compare button, then shows the compare button again while a filter or
 * beauty is still applied.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.oppo.camera.main.util.ClickFilter;

final class StickerClickListener implements View.OnClickListener {
    final CameraActivity activity;

    StickerClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (ClickFilter.isFastClick(Utils.getApp())) {
            return;
        }

        activity.clearSticker();
        activity.effectLayout.setVisibility(View.INVISIBLE);
        activity.compareButton.setVisibility(View.INVISIBLE);

        if (activity.isFilterApplied || activity.beautyApplied) {
            activity.compareButton.setVisibility(View.VISIBLE);
        }
    }
}
