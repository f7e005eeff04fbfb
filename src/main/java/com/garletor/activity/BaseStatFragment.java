/*
 * Reports each fragment's visible period to the analytics library, keyed by the concrete subclass
 * name so every subclass is tracked as its own page.
 */
package com.garletor.activity;

import android.support.v4.app.Fragment;

/**
 * 统计
 */
public class BaseStatFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getName());
	}

}
