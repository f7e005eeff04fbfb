/*
 * Retry handler for OnLineActivity's tip view: a tap calls ServerApi.fetchPagedList99 with the
 * page held by listRefreshHelper, so that page is loaded again.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class OnLineCallback implements TipController.TipListener {

    OnLineCallback(OnLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchPagedList99(activity.getApplicationContext(), activity, activity.listRefreshHelper.getPage());
    }

    final OnLineActivity activity;
}
