// Stand-in for ogaclejapan's SmartTabLayout utils-v4 (FragmentPagerItems, repackaged in the app as
// com.garletor.pagerUtils.Pages): the list of pages a PagesAdapter shows.
package com.garletor.pagerUtils;

import android.content.Context;

import java.util.ArrayList;

public class Pages extends ArrayList<PageItem> {
	private final Context context;

	public Pages(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
