// Stand-in for ogaclejapan's SmartTabLayout utils-v4 (FragmentPagerItemAdapter, repackaged in the app as
// com.garletor.pagerUtils.PagesAdapter): a FragmentPagerAdapter over Pages, titled by the pages' titles.
package com.garletor.pagerUtils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PagesAdapter extends FragmentPagerAdapter {
	private final Pages pages;

	public PagesAdapter(FragmentManager fm, Pages pages) {
		super(fm);
		this.pages = pages;
	}

	/**
	 * This keeps no reference to the fragment it builds, while the library's adapter keeps each
	 * page for getPage(position).
	 */
	@Override
	public Fragment getItem(int position) {
		return pages.get(position).instantiate(pages.getContext());
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}
}
