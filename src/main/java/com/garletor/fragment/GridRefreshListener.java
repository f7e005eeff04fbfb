/*
 * Drives paging for the fragment's pull-to-refresh grid. It reads and writes the fragment's shared
 * pageIndex, and sends each page request through ServerApi with the fragment as the receiver of
 * results. The fragment's last response supplies the page count that decides whether a pull-up
 * fetches another page.
 */
package com.garletor.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView>{
    final IndianaListFragment fragment;

    GridRefreshListener(IndianaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Reset before the request so a pull-down always reloads from the first page.
        fragment.pageIndex = 1;
        com.torlelia.tuiguang.common.ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, fragment.type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Incremented before the check, so with pageCount 3 and pageIndex 3 the index becomes 4
        // and no request is sent.
        fragment.pageIndex++;
        if (fragment.response != null && fragment.response.getData() != null) {
            if (fragment.pageIndex <= fragment.response.getData().getPageCount()) {
                com.torlelia.tuiguang.common.ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, fragment.type);
            }

            else{
                // With no further page, only the refresh indicator is ended so the grid stops
                // showing its loading state.
                fragment.gridView.onRefreshComplete();
            }
        } else {
            // Without a previous response the page count is unknown, so the next page is requested
            // unconditionally.
            com.torlelia.tuiguang.common.ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, fragment.pageIndex, fragment.type);

        }
    }

}
