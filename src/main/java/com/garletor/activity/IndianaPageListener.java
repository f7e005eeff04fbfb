/*
 * Calls updateDots on the activity whenever the view pager selects a new page. Scroll progress and
 * scroll-state changes are ignored.
 */
package com.garletor.activity;

import android.support.v4.view.ViewPager;

class IndianaPageListener implements ViewPager.OnPageChangeListener {
    final IndianaActivity activity;

    IndianaPageListener(IndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int current) {
        activity.updateDots();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
