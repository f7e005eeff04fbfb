/*
 * Retry handler for NoviceTaskActivity's tip view: a tap reloads the data by calling
 * ServerApi.fetchUser115 with the application context and the activity.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class NoviceTaskCallback implements TipController.TipListener {

    NoviceTaskCallback(NoviceTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchUser115(activity.getApplicationContext(), activity);
        System.out.println();
    }

    final NoviceTaskActivity activity;
}
