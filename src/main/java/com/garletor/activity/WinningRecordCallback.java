package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

/**
 * Retry handler for the winning record screen.
 */
class WinningRecordCallback implements TipController.TipListener {
    final WinningRecordActivity activity;

    WinningRecordCallback(WinningRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        // Retries the winnings request (146) for the page the list loader is currently on.
        ServerApi.fetchPagedList146(activity, activity, activity.listLoader.getPage());
    }
}
