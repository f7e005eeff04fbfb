/*
 * Turns pulls on IndianaFragment's scroll view into goods requests for the current tab, using the
 * fragment's pageIndex and its last response.
 */
package com.garletor.fragment;

import android.widget.ScrollView;

import com.torlelia.tuiguang.common.ServerApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the goods scroll view.
 */
class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	final IndianaFragment fragment;

	ScrollRefreshListener(IndianaFragment fragment) {
		this.fragment = fragment;
	}

	// pull down: reload the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> arg0) {
		fragment.pageIndex=1;
		ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, fragment.tabType);
	}

	// pull up: load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> arg0) {
		// pageIndex rises before the check and is not lowered when no request goes out; for
		// example pageCount 3 with pageIndex 3 becomes 4, which only ends the animation.
		fragment.pageIndex++;
		if(fragment.response!=null && fragment.response.getData()!=null){
			if(fragment.pageIndex<=fragment.response.getData().getPageCount()){
				ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, fragment.tabType);
			}else{
				fragment.scrollView.onRefreshComplete();
			}
		}else{
			// With no reply yet there is no pageCount, so the request goes out unchecked.
			ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, fragment.tabType);
		}
	}
}
