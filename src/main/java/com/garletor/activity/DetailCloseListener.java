/*
 * A click calls finish on the DetailViewPager this listener was built with.
 */
package com.garletor.activity;

import android.view.View;

class DetailCloseListener implements View.OnClickListener {

	final DetailViewPager pager;

	DetailCloseListener(DetailViewPager gameDetailViewPager) {
		pager = gameDetailViewPager;
	}

	@Override
	public void onClick(View v) {
		pager.finish();
	}
}
