/*
 * Retry handler for PacksDetailActivity's tip view: a tap calls ServerApi.fetchGameId110 again
 * with the activity's gameId and the application context.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class PacksDetailCallback implements TipController.TipListener {
    PacksDetailCallback(PacksDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchGameId110(activity.getApplicationContext(), activity, activity.gameId);
    }

    final PacksDetailActivity activity;
}
