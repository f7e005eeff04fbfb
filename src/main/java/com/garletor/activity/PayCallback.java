/*
 * Retry handler for PayCheckActivity's tip view: a tap repeats ServerApi.payPrice with the
 * activity's current payMoney and payType.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class PayCallback implements TipController.TipListener {

    PayCallback(PayCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.payPrice(activity, activity, activity.payMoney, activity.payType);
    }

    final PayCheckActivity activity;
}
