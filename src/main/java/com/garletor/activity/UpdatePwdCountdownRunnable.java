/*
 * One tick of the send-code countdown: while codeSent is false, it decrements countdownSeconds,
 * shows the seconds left and reposts itself a second later; at zero it re-enables the button and
 * restores its label.
 */
package com.garletor.activity;

class UpdatePwdCountdownRunnable implements Runnable {
    final UpdatePwdActivity activity;

    UpdatePwdCountdownRunnable(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // UpdatePwdTextWatcher sets codeSent to true, which stops the countdown at its next tick.
        if (!this.activity.codeSent) {
            this.activity.countdownSeconds--;
            if (this.activity.countdownSeconds > 0) {
                this.activity.sendCodeView.setClickable(false);
                this.activity.sendCodeView.setText(new StringBuilder(String.valueOf(this.activity.countdownSeconds)).append("s后重新发送").toString());
                this.activity.sendCodeView.postDelayed(this, 1000);
                return;
            }
            this.activity.deleteButton.setVisibility(0);
            this.activity.sendCodeView.setClickable(true);
            this.activity.sendCodeView.setText("获取验证码");
        }
    }
}
