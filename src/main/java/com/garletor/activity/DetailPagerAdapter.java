/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * ViewPager and returns that same view as the page key. isViewFromObject matches by identity, and
 * destroyItem removes the view again.
 */
package com.garletor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class DetailPagerAdapter extends PagerAdapter {
	final DetailViewPager pager;
	/**
	 * A raw list whose elements are cast to View; a non-View element fails when its page is added
	 * or removed.
	 */
	private final ArrayList pages;

	DetailPagerAdapter(DetailViewPager gameDetailViewPager, ArrayList arraylist) {
		super();
		pager = gameDetailViewPager;
		pages = arraylist;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public void destroyItem(View container, int position, Object obj) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}
}
