/*
 * Finishes DbRecodeActivity whenever a broadcast reaches it; the intent content is ignored, so its
 * registration filter alone decides when that happens.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DbRecodeReceiver extends BroadcastReceiver {
    final DbRecodeActivity activity;

    DbRecodeReceiver(DbRecodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
