/*
 * Turns a message carrying a PACKAGE_PATH string into the activity's delete dialog for that file
 * path.
 */
package com.garletor.activity;

import android.os.Handler;
import android.os.Message;

class HomeTabPackageHandler extends Handler
{
	final HomeTabActivity homeTab;

	HomeTabPackageHandler(HomeTabActivity homeTab)
	{
		this.homeTab = homeTab;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// If the message lacks this key, the path is null and is passed on as is.
		String path = msg.getData().getString("PACKAGE_PATH");
		homeTab.showDeleteDialog(homeTab.getApplicationContext(), path);
	}
}
