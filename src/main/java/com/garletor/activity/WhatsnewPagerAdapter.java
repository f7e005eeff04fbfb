/*
 * Pages through a fixed list of prebuilt views for the Whatsnew screen. On instantiate, each
 * page's view is added to the ViewPager and returned as its key, so isViewFromObject compares by
 * identity, and destroyItem removes the same view by position.
 */
package com.garletor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class WhatsnewPagerAdapter extends PagerAdapter {
    final Whatsnew activity;
    private final ArrayList views;

    WhatsnewPagerAdapter(Whatsnew activity, ArrayList views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        return this.views.get(position);
    }
}
