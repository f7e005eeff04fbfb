/*
 * Retry action for the announce screen's loading tip: a tap requests page 1 of the data for
 * productId through ServerApi.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class ToAnnounceCallback implements TipController.TipListener {
    final ToAnnounceActivity activity;

    ToAnnounceCallback(ToAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchProductPage(activity, activity, 1, activity.productId);
    }
}
