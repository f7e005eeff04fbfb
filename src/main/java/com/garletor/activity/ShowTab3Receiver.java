/*
 * Switches the home activity's tab host to index 3 when its broadcast arrives; indexes count from
 * 0, so this is the fourth tab.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowTab3Receiver extends BroadcastReceiver {

    final HomeTabActivity activity;

    ShowTab3Receiver(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.tabHost.setCurrentTab(3);
    }
}
