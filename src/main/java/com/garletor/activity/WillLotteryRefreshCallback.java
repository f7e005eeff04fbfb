/*
 * Retry action for the loading tip: it reloads the list's current page, as given by listLoader,
 * with the "ING" status through ServerApi.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class WillLotteryRefreshCallback implements TipController.TipListener {
    final WillLotteryActivity activity;

    WillLotteryRefreshCallback(WillLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchPagedOrdered145(this.activity, this.activity, "ING", this.activity.listLoader.getPage());
    }
}
