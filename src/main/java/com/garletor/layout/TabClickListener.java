/*
 * Handles a click on one tab of a PagerSlidingTabStrip and is created with that tab's index.
 */
package com.garletor.layout;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	private final int tabPosition;

	final PagerSlidingTabStrip strip;

	TabClickListener(PagerSlidingTabStrip pagerSlidingTagStrip, int tabPosition) {
		this.strip = pagerSlidingTagStrip;

		this.tabPosition = tabPosition;
	}

	@Override
	public void onClick(View v) {
		if (strip.pager.getCurrentItem() != tabPosition) {
			// The current tab's view is fetched and passed to scaleTab before setCurrentItem,
			// because after that call getCurrentItem would return the clicked tab instead.
			View child = strip.tabsContainer.getChildAt(strip.pager.getCurrentItem());
			strip.scaleTab(child);
			strip.pager.setCurrentItem(tabPosition);
		} else if (strip.tabReselectedListener != null) {
			strip.tabReselectedListener.onTabReselected(tabPosition);
		}

	}
}
