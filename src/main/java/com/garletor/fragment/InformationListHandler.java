/*
 * Fills the information list from one page of the feed: page 1 replaces the fragment's items and
 * later pages append. listController's page number is the shared state. This handler reads it to
 * choose between replace and append, compares it with the response total to stop load-more, and
 * steps it back on failure.
 */
package com.garletor.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garletor.bean.MsgInformationData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Handles a list-page response. Failures leave the list and the loading overlay (tap to reload) as
 * they were; a failed later page is offered again by load-more.
 */
class InformationListHandler extends RequestCallBack<String> {
    final InformationFragment fragment;

    InformationListHandler(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        // For example, a failed page 3 sets the counter back to 2 and finishes the load. A page-1
        // failure changes nothing here.
        if (fragment.listController.getPage() > 1) {
            fragment.listController.setPage(fragment.listController.getPage() - 1);
            fragment.listController.onLoadFinished();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try {
            MsgInformationData response = gson.fromJson(responseInfo.result, MsgInformationData.class);

            // Clearing only on page 1 keeps a reload from duplicating rows, while later pages
            // extend the list.
            if (fragment.listController.getPage() == 1) {
                fragment.items.clear();
            }

            // New rows are appended in response order after the existing ones.
            fragment.items.addAll(response.getLists());

            fragment.adapter.notifyDataSetChanged();

            // The total is compared directly with the page number. With a total of 3, page 3 or
            // later marks the end, while page 2 does not.
            if (response.getTotal() <= fragment.listController.getPage()) {
                fragment.listController.markNoMore();
            }

            fragment.listController.onLoadFinished();

            // The loading overlay is hidden only on a parsed success; failures keep it up for a
            // tap-to-reload.
            fragment.loadingOverlay.hideAll();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
