/*
 * Applies a random filter on click. It logs an analytics event and returns early when
 * MediaFileHelper.isBlocked is true. Otherwise it picks one index and uses it for the renderer,
 * the tip, the filter list and the filter panel, then switches the UI to the filter layout.
 */
package com.oppo.camera.main.ui;

import android.view.View;

import com.oppo.camera.main.filter.helper.FilterNames;
import com.oppo.camera.main.filter.helper.FilterType;
import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

final class CameraActivity$102 implements View.OnClickListener {
	final CameraActivity this_CameraActivity;

	public final void onClick(View view) {
		MobclickAgent.onEvent(this_CameraActivity, "main_click_random_filter");
		if (MediaFileHelper.isBlocked(CameraApplication.instance)) {
			return;
		}

		this_CameraActivity.filterResetPending = true;
		// nextInt(95) gives 0 to 94, so FilterType needs at least 95 constants. The same i selects
		// the enum value, the list item and the panel item.
		int i = new Random().nextInt(95);
		this_CameraActivity.glRender.setFilter(FilterType.values()[i]);
		this_CameraActivity.showTip(FilterNames.getName(FilterType.values()[i]), 18);
		this_CameraActivity.filterList.selectItem(i);
		this_CameraActivity.filterPanel.select(i);
		this_CameraActivity.isFilterApplied = true;
		// Shows the filter layout and hides the effect layout, with the filter button set to its
		// selected image.
		this_CameraActivity.filterLayout.setVisibility(View.VISIBLE);
		this_CameraActivity.effectLayout.setVisibility(View.INVISIBLE);
		this_CameraActivity.filterButton.setImageResource(R.drawable.selector_filter_slt);
		this_CameraActivity.compareButton.setVisibility(View.VISIBLE);
		this_CameraActivity.updateFilterUi();
		// Cleared after updateFilterUi, so that call still sees the previous values.
		this_CameraActivity.currentFilterName2 = null;
		this_CameraActivity.currentFilter = null;
	}

	CameraActivity$102(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}
}
