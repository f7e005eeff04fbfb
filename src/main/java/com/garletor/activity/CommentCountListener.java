/*
 * Takes the Cyan SDK's topic-count reply and writes its count into the activity's toCommentView.
 * On failure, it shows the SDK's error message as a toast.
 */
package com.garletor.activity;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;

class CommentCountListener implements CyanRequestListener {

    final InformationDetailActivity activity;

    CommentCountListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(Object result) {
        // The cast expects the request this listener is attached to to answer with a
        // TopicCountResp.
        showCommentCount((TopicCountResp) result);
    }

    @Override
    public void onRequestFailed(CyanException error) {
        AppUtils.showToast(activity.getApplicationContext(), error.error_msg, false);
    }

    public void showCommentCount(TopicCountResp countResp) {
        activity.toCommentView.setText(String.valueOf(countResp.count));
    }
}
