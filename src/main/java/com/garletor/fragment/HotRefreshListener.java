/*
 * Drives HotFragment paging from the pull gestures. Pull-down resets pageIndex to 1 and reloads.
 * Pull-up advances pageIndex and requests that page while it is within the page count of the last
 * response.
 */
package com.garletor.fragment;

import android.widget.GridView;

import com.torlelia.tuiguang.common.ServerApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HotRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final HotFragment fragment;

    HotRefreshListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    // pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.pageIndex = 1;
        ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, "JX");
    }

    // pull up: load the next page while there is one
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // pageIndex rises even when no request follows. Repeated pulls past the end therefore keep
        // counting up until a pull-down resets it to 1.
        fragment.pageIndex++;

        if (fragment.response != null && fragment.response.getData() != null) {
            if (fragment.pageIndex <= fragment.response.getData().getPageCount()) {
                ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, "JX");
            } else {
                // Past the last page only the spinner is stopped; no request is sent.
                fragment.gridView.onRefreshComplete();
            }
        } else {
            // With no earlier response the page count is unknown, so the page is requested anyway
            // and onResponse decides.
            ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, "JX");
        }
    }
}
