/*
 * Retry handler for the login screen that repeats whichever step mode records: 1 resends the code,
 * 2 retries login, and any other value does nothing.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;

class LoginStepCallback implements TipController.TipListener {
    final BenLoginActivity activity;

    LoginStepCallback(BenLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        if (activity.mode == 1) {
            activity.sendCode();
        } else if (activity.mode == 2) {
            activity.login();
        }
    }
}
