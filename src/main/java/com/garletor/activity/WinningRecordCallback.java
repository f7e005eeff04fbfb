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
        // Retries the "ALL" record request for the page the list loader is currently on.
        ServerApi.fetchPagedOrdered145(activity, activity, "ALL", activity.listLoader.getPage());
    }
}
