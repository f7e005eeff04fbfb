// Stand-in for Trinea's AutoScrollViewPager (the app carries it as com.garletor.widget.AutoScrollViewPager): a
// support ViewPager. The app drives its pages itself; this stand-in adds no timer.
package com.garletor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
