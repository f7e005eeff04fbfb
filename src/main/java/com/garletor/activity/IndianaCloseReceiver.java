/*
 * Finishes IndianaActivity as soon as the broadcast it is registered for arrives, whatever the
 * intent contains.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IndianaCloseReceiver extends BroadcastReceiver {

    final IndianaActivity activity;

    IndianaCloseReceiver(IndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        activity.finish();
    }
}
