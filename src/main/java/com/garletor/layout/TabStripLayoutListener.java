/*
 * Finishes PagerSlidingTabStrip setup once the tabs are laid out and their widths are known, then
 * stops listening.
 */
package com.garletor.layout;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingTabStrip strip;

	TabStripLayoutListener(PagerSlidingTabStrip pagerSlidingTagStrip) {
		this.strip = pagerSlidingTagStrip;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {

		View child = strip.tabsContainer.getChildAt(0);

		// It unregisters itself first so the setup runs only once; before API 16 only the
		// deprecated removal method exists.
		if (Build.VERSION.SDK_INT < 16) {
			removeOldGlobalLayoutListener();
		} else {
			removeGlobalLayoutListener();
		}

		if (strip.centerTabs) {

			// Centring pads both sides by half the strip width minus half the first tab's width;
			// for example, a strip 1080 wide with a tab 200 wide gives 540 - 100 = 440. This needs
			// a first tab to be present.
			int half = child.getWidth() / 2;
			strip.paddingRight = strip.paddingLeft = strip.getWidth() / 2 - half;
		}

		strip.setPadding(strip.paddingLeft, strip.getPaddingTop(), strip.paddingRight,
				strip.getPaddingBottom());

		// A zero offset means none was set, so it defaults to the strip's centre minus the left
		// padding; with the numbers above, 540 - 440 = 100.
		if (strip.scrollOffset == 0) {
			strip.scrollOffset = strip.getWidth() / 2 - strip.paddingLeft;
		}

		strip.currentPosition = strip.pager.getCurrentItem();
		strip.currentPositionOffset = 0f;
		strip.luozai(strip.currentPosition, 0);
		strip.updateSelection(strip.currentPosition);

	}

	@SuppressWarnings("deprecation")
	private void removeOldGlobalLayoutListener() {
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@TargetApi(16)
	private void removeGlobalLayoutListener() {
		strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

}
