/*
 * Reports on every scroll callback whether the list sits at its very top, posting a Boolean to the
 * default event bus.
 */
package com.garletor.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import de.greenrobot.event.EventBus;

/**
 * Tells the screen that holds the pack list (through the event bus, as a Boolean) whether the list
 * is scrolled to its top, so a DragTopLayout there lets its header be dragged only then.
 */
class PacksScrollListener implements AbsListView.OnScrollListener {

	PacksScrollListener(Fragment fragment) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True only when the first row is the top visible one and is not scrolled up: a first row
		// at top -5 gives false, at 0 gives true; an empty list counts as at the top.
		EventBus.getDefault().post(firstVisibleItem == 0
				&& (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0));
	}
}
