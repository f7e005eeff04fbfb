/*
 * Applies one page of loaded comments to the comment screen. It stores the topic id, merges the
 * comments into the shared list and switches between the list and the empty view. It then
 * refreshes the adapter and tells listController whether more pages remain.
 */
package com.garletor.activity;

import android.view.View;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

class CommentLoadListener implements CyanRequestListener {

    final InfromationCommentActivity activity;

    CommentLoadListener(InfromationCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(Object result) {
        showComments((TopicLoadResp) result);
    }

    @Override
    public void onRequestFailed(CyanException error) {
        AppUtils.showToast(activity.getApplicationContext(), error.error_msg, false);
    }

    public void showComments(TopicLoadResp loadResp) {
        activity.topicId = loadResp.topic_id;

        // Page 1 replaces the list and later pages append to it, so listController's page must
        // already match the request being answered.
        if (activity.listController.getPage() == 1) {
            activity.comments.clear();
        }
        activity.comments.addAll(loadResp.comments);
        // Every entry, old or new, is reset to collapsed after each load, so rows that were
        // expanded close when a page arrives.
        for (int i = 0; i < activity.comments.size(); i++) {
            activity.expandedItems.put(i, false);
        }

        if (activity.comments.size() > 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.VISIBLE);
        }

        activity.listController.updateAdapter(activity.adapter);
        // With total_page_no 3, pages 1 and 2 leave paging open, while page 3 marks that there are
        // no more pages.
        if (loadResp.total_page_no <= activity.listController.getPage()) {
            activity.listController.markNoMore();
        }
        // This runs on every successful reply, after any markNoMore, so the controller always
        // leaves its loading state.
        activity.listController.onLoadFinished();
    }

}
