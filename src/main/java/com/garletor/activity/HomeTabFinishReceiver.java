/*
 * Broadcast receiver that finishes HomeTabActivity on every broadcast it is registered for,
 * ignoring the intent's contents.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeTabFinishReceiver extends BroadcastReceiver
{
	final HomeTabActivity homeTab;

	HomeTabFinishReceiver(HomeTabActivity homeTab)
	{
		this.homeTab = homeTab;
	}

	@Override
	public void onReceive(Context context, Intent arg1)
	{
		homeTab.finish();
	}
}
