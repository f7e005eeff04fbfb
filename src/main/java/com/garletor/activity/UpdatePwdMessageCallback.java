/*
 * Writes the string it receives straight into the activity's verify-code input field.
 */
package com.garletor.activity;

import com.garletor.ui.StringCallback;

class UpdatePwdMessageCallback implements StringCallback {
    final UpdatePwdActivity activity;

    UpdatePwdMessageCallback(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        this.activity.verifyInput.setText(data);
    }
}
