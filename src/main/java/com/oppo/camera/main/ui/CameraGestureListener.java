/*
 * Turns preview gestures from GLCameraController into CameraActivity actions: focus start and end
 * become focus events, and horizontal swipes either step through FilterType values or open and
 * close panels. Every handler reads and writes the activity's fields directly, so the menu panel,
 * filter list and filter panel state decide which branch a swipe takes. The focus handlers first
 * dismiss any toast and hint, then do nothing more while the controller is busy, a recording is on
 * or the activity is hidden.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.filter.helper.FilterType;
import com.oppo.camera.main.filter.helper.FilterNames;
import com.oppo.camera.main.glessential.GLCameraController;
import com.oppo.reno5.expert.selfie.camera.R;

final class CameraGestureListener implements GLCameraController.ControllerCallback {
    final CameraActivity activity;

    CameraGestureListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public final void onFocusStart() {
        this.activity.cancelToast();
        this.activity.hideHintLabel();
        // The toast and hint are dismissed even when the focus event itself is skipped.
        if (GLCameraController.isBusy || this.activity.isRecording) {
            return;
        } else {
            try {
                if (CameraActivity.isActivityVisible) {
                    // Focus start passes 1 and focus end passes 2; any exception thrown while
                    // handling the event is swallowed.
                    CameraActivity.onFocusEvent(activity, 1);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public final void onFocusEnd() {
        this.activity.cancelToast();
        this.activity.hideHintLabel();
        if (GLCameraController.isBusy || this.activity.isRecording) {
            return;
        } else {
            try {
                if (CameraActivity.isActivityVisible) {
                    CameraActivity.onFocusEvent(activity, 2);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public final void onSwipeNext() {
        // Filter stepping needs both the menu panel open and the filter list visible; index 0 is
        // the no-filter slot, since onSwipePrevious clears isFilterApplied on reaching it.
        if ((activity.menuPanelShown) && (activity.filterList.getVisibility() == View.VISIBLE)) {
            int i = activity.filterPanel.selectedIndex;
            int j = i;
            // With N filter types, an index below N-2 moves up one and shows filterLayout; index
            // N-2 moves to N-1 with filterLayout hidden; index N-1 is the end, so the swipe does
            // nothing. For example, with N = 10, index 3 goes to 4, 8 goes to 9, and 9 stays.
            if (i < FilterType.values().length - 2) {
                i++;
                j = i;
                activity.isFilterApplied = true;
                activity.filterLayout.setVisibility(View.VISIBLE);
                activity.effectLayout.setVisibility(View.INVISIBLE);
                activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
            } else if (i == FilterType.values().length - 2) {
                j = FilterType.values().length - 1;
                activity.isFilterApplied = true;
                activity.filterLayout.setVisibility(View.INVISIBLE);
                activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
            } else {
                return;
            }
            // The panel, renderer, tip and list all move to the same index j, and every forward
            // step shows the compare button.
            activity.filterPanel.select(j);
            activity.glRender.setFilter(FilterType.values()[j]);
            activity.showTip(FilterNames.getName(FilterType.values()[j]), 18);
            activity.filterList.selectItem(j);
            activity.updateFilterUi();
            activity.compareButton.setVisibility(View.VISIBLE);
        } else if ((activity.menuPanelShown) || (activity.isProModeOn()) || (activity.beautyButton == null) || (activity.beautyButton.getVisibility() != View.VISIBLE) || (activity.isAuxHidden)) {
            return;
        } else {
            // Opens the scroll panel with the bottom list shown and the sticker tabs and beauty
            // layout hidden.
            activity.scrollPanel.setVisibility(View.VISIBLE);
            CameraActivity.showEffectPanel(activity);
            activity.stickerTabList.setVisibility(View.INVISIBLE);
            activity.bottomRecyclerView.setVisibility(View.VISIBLE);
            CameraActivity.hideEffectPanel(activity);
            activity.beautyLayout.setVisibility(View.INVISIBLE);
            // An applied effect takes priority over a filter when deciding whether to show the
            // effect layout.
            if (activity.effectApplied) {
                activity.effectLayout.setVisibility(View.VISIBLE);
                activity.filterLayout.setVisibility(View.INVISIBLE);
            } else if (activity.isFilterApplied) {
                activity.filterLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onSwipePrevious() {
        // Stepping back never goes below index 0: from 1 it lands on 0 and resets the filter icon,
        // compare button and isFilterApplied, and from 0 it returns at once.
        if ((activity.menuPanelShown) && (activity.filterList.getVisibility() == View.VISIBLE)) {
            int i;
            int j = activity.filterPanel.selectedIndex;
            if (j > 1) {
                i = j - 1;
                activity.isFilterApplied = true;
                activity.filterLayout.setVisibility(View.VISIBLE);
                activity.effectLayout.setVisibility(View.INVISIBLE);
                activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
                activity.compareButton.setVisibility(View.VISIBLE);
            } else if (j == 1) {
                i = 0;
                activity.isFilterApplied = false;
                activity.filterLayout.setVisibility(View.INVISIBLE);
                activity.filterButton.setImageResource(R.drawable.selector_filter);
                activity.compareButton.setVisibility(View.INVISIBLE);
            } else {
                return;
            }
            activity.filterPanel.select(i);
            activity.glRender.setFilter(FilterType.values()[i]);
            activity.filterList.selectItem(i);
            activity.showTip(FilterNames.getName(FilterType.values()[i]), 18);
            activity.updateFilterUi();
        } else if (activity.menuPanelShown) {
            activity.hideMenuPanel();
        }
    }
}
