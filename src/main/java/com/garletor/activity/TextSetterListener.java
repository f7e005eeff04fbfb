/*
 * Receives a string result and writes it into the login screen's verification input, replacing any
 * text already there.
 */
package com.garletor.activity;

import com.garletor.ui.StringCallback;

class TextSetterListener implements StringCallback {
    final BenLoginActivity activity;

    TextSetterListener(BenLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.verifyInput.setText(result);
    }
}
