/*
 * Reports the result of a DING comment action as a toast. It reaches the activity's application
 * context through the click listener and its adapter.
 */
package com.garletor.activity;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

class CommentDingListener implements CyanRequestListener{

    final CommentDingClickListener click;

    CommentDingListener(CommentDingClickListener click) {
        this.click = click;
    }

    @Override
    public void onRequestSucceeded(Object result) {
        // The response contents are not read, so every successful reply shows the same fixed toast
        // text.
        onDingSuccess((CommentActionResp) result);
    }

    @Override
    public void onRequestFailed(CyanException error) {
        AppUtils.showToast(click.adapter.activity.getApplicationContext(), error.error_msg, false);
    }

    public void onDingSuccess(CommentActionResp actionResp) {
        AppUtils.showToast(click.adapter.activity.getApplicationContext(), "点赞成功", false);
    }
}
