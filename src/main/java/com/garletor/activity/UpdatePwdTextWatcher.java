/*
 * Watches the input field: it shows the clear button while the field has text and, when the text
 * gets shorter, resets the send-code button.
 */
package com.garletor.activity;

import android.text.Editable;
import android.text.TextWatcher;

class UpdatePwdTextWatcher implements TextWatcher {
    final UpdatePwdActivity activity;

    UpdatePwdTextWatcher(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.activity.deleteButton.setVisibility(0);
        } else {
            this.activity.deleteButton.setVisibility(8);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The length before the edit, which afterTextChanged compares with the new length to
        // detect a deletion.
        this.activity.retryCount = s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // text got shorter: reset the send-code button
        if (s.length() < this.activity.retryCount) {
            this.activity.countdownSeconds = 60;
            this.activity.sendCodeView.setText("发送验证码");
            // Setting codeSent to true stops a running UpdatePwdCountdownRunnable at its next
            // tick, and the next countdown starts again from 60.
            this.activity.codeSent = true;
            this.activity.retryCount = s.length();
            this.activity.sendCodeView.setClickable(true);
        }
    }
}
