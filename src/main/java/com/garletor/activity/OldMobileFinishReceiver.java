/*
 * Receiver that finishes the OldMobileActivity it was built with on any intent it gets; which
 * actions reach it depends on where it is registered.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OldMobileFinishReceiver extends BroadcastReceiver {

    OldMobileFinishReceiver(OldMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }

    final OldMobileActivity activity;
}
