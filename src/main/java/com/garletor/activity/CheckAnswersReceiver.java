/*
 * Closes CheckAnswersActivity on any broadcast it receives; the intent's action and extras are not
 * examined, so the registered filter alone decides when it fires.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CheckAnswersReceiver extends BroadcastReceiver {
    final CheckAnswersActivity activity;

    CheckAnswersReceiver(CheckAnswersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
