/*
 * Retries loading when the tip view is tapped, by calling ServerApi.fetchAddressList with the
 * activity passed twice plus its orderList.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class BalanceRefreshListener implements TipController.TipListener {

    final BalanceActivity activity;

    BalanceRefreshListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchAddressList(activity, activity, activity.orderList);
    }

}
