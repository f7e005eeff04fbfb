/*
 * Keeps the banner's page indicator dots in step with the ViewPager by calling updateDots whenever
 * a new page is selected. Scroll progress and scroll state changes are ignored.
 */
package com.garletor.activity;

import android.support.v4.view.ViewPager;

class GamesPacksPageChangeListener implements ViewPager.OnPageChangeListener
{
	final GamesPacksActivity gamesPacks;

	GamesPacksPageChangeListener(GamesPacksActivity gamesPacks)
	{
		this.gamesPacks = gamesPacks;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		gamesPacks.updateDots();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

}
