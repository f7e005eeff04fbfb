/*
 * Opens CommentDetailActivity for the comment at the bound position, passing that comment's
 * content as the "content" extra.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;


class CommentItemClickListener implements View.OnClickListener {
    private final int position;

    final InfromationCommentActivity.CommentAdapter adapter;

    CommentItemClickListener(InfromationCommentActivity.CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's activity is the launching context, so the detail screen starts on top of
        // the comment list.
        Intent intent = new Intent(adapter.activity, CommentDetailActivity.class);
        intent.putExtra("content", adapter.activity.comments.get(position).content);
        adapter.activity.startActivity(intent);
    }
}
