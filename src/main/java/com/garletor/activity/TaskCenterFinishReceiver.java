/*
 * Finishes the task center whenever a broadcast it is registered for arrives; the intent's
 * contents are not read.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskCenterFinishReceiver extends BroadcastReceiver {
    final TaskCenterActivity activity;

    TaskCenterFinishReceiver(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
