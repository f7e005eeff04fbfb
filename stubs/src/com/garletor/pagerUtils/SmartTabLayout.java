// Stand-in for ogaclejapan's SmartTabLayout (repackaged in the app as com.garletor.pagerUtils.SmartTabLayout): a
// strip of tab titles, spread evenly, taken from the pager's adapter; a tap selects that page, and the tab of the
// page shown is marked selected.
package com.garletor.pagerUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartTabLayout extends HorizontalScrollView {
	private final LinearLayout strip;

	public SmartTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		strip = new LinearLayout(context);
		addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(final ViewPager pager) {
		strip.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Equal weights copy the library's stl_distributeEvenly option; by default the library
			// sizes each tab to its text.
			strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView tab = (TextView) strip.getChildAt(i);
			tab.setSelected(i == position);
			// Selection shows only as text colour here, while the library also draws an indicator
			// line under the selected tab.
			tab.setTextColor(i == position ? Color.BLACK : Color.GRAY);
		}
	}
}
