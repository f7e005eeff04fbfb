/*
 * Copies topic_id from a Cyan topic-load reply into the activity's topicId field. A failed load
 * leaves topicId unchanged and shows no message.
 */
package com.garletor.activity;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

class TopicLoadListener implements CyanRequestListener {

    final InformationDetailActivity activity;

    TopicLoadListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(Object result) {
        bindTopic((TopicLoadResp) result);
    }

    @Override
    public void onRequestFailed(CyanException error) {
    }

    public void bindTopic(TopicLoadResp resp) {
        activity.topicId = resp.topic_id;
    }

}
