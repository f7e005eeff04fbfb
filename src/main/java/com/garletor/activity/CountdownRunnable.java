/*
 * Runs the send-code button's resend countdown on the login screen, reposting itself each second
 * through the button.
 */
package com.garletor.activity;

import android.view.View;

class CountdownRunnable implements Runnable {
    final BenLoginActivity activity;

    CountdownRunnable(BenLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once PhoneTextWatcher sets sendingCode, the next tick returns without reposting, which
        // ends the chain; example: countdown 60 ticks to 59 and the button shows 59s.
        if (!activity.sendingCode) {
            activity.countdown--;
            if (activity.countdown > 0) {
                activity.sendCodeButton.setClickable(false);
                activity.sendCodeButton.setText(activity.countdown + "s后重新发送");
                activity.sendCodeButton.postDelayed(this, 1000);
            } else {
                activity.clearButton.setVisibility(View.VISIBLE);
                activity.sendCodeButton.setClickable(true);
                activity.sendCodeButton.setText("获取验证码");
            }
        }
    }
}
