/*
 * Retry handler for NewMobileActivity's tip view that repeats the request named by action: 1
 * resends the verification code, 2 resubmits the mobile change, and other values do nothing.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;

class NewMobileCallback implements TipController.TipListener {

    NewMobileCallback(NewMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        if (activity.action == 1) {
            activity.sendVerifyCode();
        } else if (activity.action == 2) {
            activity.submitMobileChange();
        }
    }

    final NewMobileActivity activity;
}
