// Stand-in for FlycoBanner's BaseBanner (an outside library the app carries under com.garletor.flycobanner).
package com.garletor.flycobanner.widget.Banner.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page strip over a list of items that moves to the next page every delay seconds once
 * startScroll() is called; a tap on a page tells the click listener its position.
 */
public abstract class BaseBanner<E> extends RelativeLayout {

	public interface OnBannerItemClickListener {
		void onItemClick(int position);
	}

	protected List<E> list = new ArrayList<E>();
	private final ViewPager pager;
	private long delay = 5;
	private OnBannerItemClickListener listener;

	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			pager.setCurrentItem((pager.getCurrentItem() + 1) % list.size());
			postDelayed(this, delay * 1000);
		}
	};

	public BaseBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The page view of list item position. */
	protected abstract View onCreateItemView(int position);

	public BaseBanner<E> setSource(List<E> list) {
		this.list = list;
		return this;
	}

	/** Seconds between two pages. */
	public BaseBanner<E> setDelay(long delay) {
		this.delay = delay;
		return this;
	}

	public void setOnItemClickListener(OnBannerItemClickListener listener) {
		this.listener = listener;
	}

	public void startScroll() {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View view = onCreateItemView(position);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onItemClick(position);
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		removeCallbacks(scroll);
		if (list.size() > 1)
			postDelayed(scroll, delay * 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scroll);
		super.onDetachedFromWindow();
	}
}
