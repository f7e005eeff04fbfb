/*
 * Receives a string result and writes it into NewMobileActivity's verification code field,
 * replacing any text already there.
 */
package com.garletor.activity;

import com.garletor.ui.StringCallback;

class NewMobileTextListener implements StringCallback {

    NewMobileTextListener(NewMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.verifyInput.setText(result);
    }

    final NewMobileActivity activity;
}
