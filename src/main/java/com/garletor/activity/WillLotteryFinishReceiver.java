/*
 * Finishes WillLotteryActivity when a broadcast it is registered for arrives; the intent's
 * contents are ignored.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WillLotteryFinishReceiver extends BroadcastReceiver {
    final WillLotteryActivity activity;

    WillLotteryFinishReceiver(WillLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
