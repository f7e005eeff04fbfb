/*
 * Handles a successful comment submit: it clears the input, closes the comment popup, shows a
 * short confirmation toast and asks the activity to reload its comment count. Failures show the
 * SDK's error message.
 */
package com.garletor.activity;

import android.widget.Toast;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

class CommentSubmitListener implements CyanRequestListener{

    final InformationDetailActivity activity;

    CommentSubmitListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(Object result) {
        onSubmitSuccess((SubmitResp) result);
    }

    @Override
    public void onRequestFailed(CyanException error) {
        Toast.makeText(activity, error.error_msg, Toast.LENGTH_SHORT).show();
    }

    public void onSubmitSuccess(SubmitResp submitResp) {
        activity.commentInput.setText("");
        activity.commentPopup.dismiss();
        Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
        // Refetches the count so the displayed total can include the comment just submitted.
        activity.loadCommentCount();
    }
}
