/*
 * Counts NewMobileActivity.countdownSeconds down once a second on the send-code button and keeps
 * the button unclickable while time remains.
 */
package com.garletor.activity;

class NewMobileCountdownRunnable implements Runnable {

    NewMobileCountdownRunnable(NewMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count drops before the check, so starting at 60 shows "59s" first and the 60th run
        // re-enables the button.
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.sendCodeButton.setClickable(false);
            activity.sendCodeButton.setText(activity.countdownSeconds + "s后重新发送");
            activity.sendCodeButton.postDelayed(this, 1000);
        } else {
            activity.sendCodeButton.setClickable(true);
            activity.sendCodeButton.setText("获取验证码");
        }
    }

    final NewMobileActivity activity;
}
