/*
 * Watches the login phone field: it shows the clear button while the field has text, and on any
 * shortening it resets the send-code button and halts a running countdown.
 */
package com.garletor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {
    final BenLoginActivity activity;

    PhoneTextWatcher(BenLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length()>0){
            activity.clearButton.setVisibility(View.VISIBLE);
        }else{
            activity.clearButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // pendingAction holds the pre-edit length for afterTextChanged to compare against.
        activity.pendingAction = s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();

        // Example: deleting from 11 to 10 characters resets countdown to 60, while typing more
        // characters never does.
        if (length < activity.pendingAction) {
            activity.countdown = 60;
            activity.sendCodeButton.setText("发送验证码");
            activity.sendingCode = true;
            activity.pendingAction = length;
            activity.sendCodeButton.setClickable(true);
        }
    }
}
