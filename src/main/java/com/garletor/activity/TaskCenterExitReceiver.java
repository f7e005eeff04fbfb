/*
 * On a received broadcast, finishes the task center and sends a "to_information" broadcast from
 * the activity so that other receivers can react.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskCenterExitReceiver extends BroadcastReceiver {
    final TaskCenterActivity activity;

    TaskCenterExitReceiver(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
        this.activity.sendBroadcast(new Intent("to_information"));
    }
}
