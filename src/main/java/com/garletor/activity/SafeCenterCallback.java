/*
 * Retry handler for SafeCenterActivity's tip view: a tap asks the activity to request its security
 * info again.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;

class SafeCenterCallback implements TipController.TipListener {

    SafeCenterCallback(SafeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        activity.requestSecurityInfo();
    }

    final SafeCenterActivity activity;
}
