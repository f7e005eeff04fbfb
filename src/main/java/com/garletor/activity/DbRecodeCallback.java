/*
 * Retry handler for the record list: a tap on the loading tip re-requests the page that
 * pageController currently holds, with the fixed filter ALL.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class DbRecodeCallback implements TipController.TipListener {
    final DbRecodeActivity activity;

    DbRecodeCallback(DbRecodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchPagedOrdered145(activity, activity, "ALL", activity.pageController.getPage());
    }
}
