/*
 * Closes CommentDetailActivity when the attached view is clicked, by finishing it directly.
 */
package com.garletor.activity;

import android.view.View;

class CommentDetailCloseListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    CommentDetailCloseListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
