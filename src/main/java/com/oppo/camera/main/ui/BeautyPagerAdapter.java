/*
 * Serves a fixed set of prebuilt page views to a ViewPager, using each view itself as its page
 * key, so pages are added on demand and removed when the pager drops them.
 */
package com.oppo.camera.main.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of the beauty panel, one a tab: skin, tone, facelift, enlarge eyes.
 */
final class BeautyPagerAdapter extends PagerAdapter {
    final View[] pages;

    BeautyPagerAdapter(View... pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching lets the same view be added again when the pager returns to this page.
        container.removeView((View) object);
    }
}
