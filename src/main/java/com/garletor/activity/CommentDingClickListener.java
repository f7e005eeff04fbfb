/*
 * Sends a DING comment action for the comment at a fixed list position, through the activity's
 * Cyan SDK, using the current topicId.
 */
package com.garletor.activity;

import android.view.View;

import com.sohu.cyan.android.sdk.api.CyanSdk;

class CommentDingClickListener implements View.OnClickListener {
    private final int position;

    final InfromationCommentActivity.CommentAdapter adapter;

    CommentDingClickListener(InfromationCommentActivity.CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The comment is looked up at click time, so position indexes the comments list as it
        // stands then. The result goes to CommentDingListener.
        adapter.activity.cyanSdk.commentAction(adapter.activity.topicId, adapter.activity.comments.get(position).comment_id, CyanSdk.CommentActionType.DING, new 	CommentDingListener(
                this));
    }
}
