/*
 * Switches the home activity's tab host to index 1 when its broadcast arrives; indexes count from
 * 0, so this is the second tab.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowTab1Receiver extends BroadcastReceiver {

    final HomeTabActivity activity;

    ShowTab1Receiver(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.tabHost.setCurrentTab(1);
    }
}
