/*
 * Receives a string result and puts it into SendCodeActivity's verifyEdit field, replacing
 * whatever was typed there.
 */
package com.garletor.activity;

import com.garletor.ui.StringCallback;

class SendCodeTextListener implements StringCallback {

    SendCodeTextListener(SendCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.verifyEdit.setText(result);
    }

    final SendCodeActivity activity;
}
