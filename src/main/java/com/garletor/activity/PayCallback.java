package com.garletor.activity;

import android.content.Context;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;

/**
 * Retry hook that sends the payment again with the current amount and type.
 */
class PayCallback implements TipController.TipListener {

    PayCallback(PayCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        // payMoney is widened to double; payType must already be set by the radio listener.
        ServerApi.payPrice((Context) activity, (HttpCallbacks.HttpCallback) activity, (double) activity.payMoney, activity.payType);
    }

    final PayCheckActivity activity;
}
