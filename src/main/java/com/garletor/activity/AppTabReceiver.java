/*
 * Switches the home screen's tab host to the tab tagged "app" whenever the broadcast this receiver
 * is registered for arrives.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppTabReceiver extends BroadcastReceiver{

    final HomeTabActivity activity;

    AppTabReceiver(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.tabHost.setCurrentTabByTag("app");
    }
  }
