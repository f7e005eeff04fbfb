// Stand-in for ogaclejapan's SmartTabLayout utils-v4 (FragmentPagerItem, repackaged in the app as
// com.garletor.pagerUtils.PageItem): one page of a PagesAdapter, a title and the fragment class with its arguments.
package com.garletor.pagerUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PageItem {
	private final CharSequence title;
	private final String className;
	private final Bundle args;

	private PageItem(CharSequence title, String className, Bundle args) {
		this.title = title;
		this.className = className;
		this.args = args;
	}

	public static PageItem of(CharSequence title, Class<? extends Fragment> clazz) {
		return of(title, clazz, new Bundle());
	}

	public static PageItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
		return new PageItem(title, clazz.getName(), args);
	}

	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Unlike the library's version, this takes no page position and stores none in the arguments.
	 */
	public Fragment instantiate(Context context) {
		return Fragment.instantiate(context, className, args);
	}
}
