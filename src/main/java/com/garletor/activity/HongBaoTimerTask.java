/*
 * On each timer tick, posts a message to the activity's refreshHandler, so the flowerView refresh
 * runs on the handler's thread rather than the timer thread.
 */
package com.garletor.activity;

import android.os.Message;

import java.util.TimerTask;

class HongBaoTimerTask extends TimerTask {

    final HongBaoActivity activity;

    HongBaoTimerTask(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.refreshHandler.sendMessage(msg);
    }

}
