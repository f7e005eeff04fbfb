/*
 * Retry handler for OrderActivity's tip view: a tap calls ServerApi.fetchPagedList136 with the
 * page held by pagedListHelper, loading that page again.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class OrderCallback implements TipController.TipListener {
    OrderCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchPagedList136(activity.getApplicationContext(), activity, activity.pagedListHelper
                .getPage());
    }

    final OrderActivity activity;
}
