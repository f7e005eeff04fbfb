/*
 * On each received broadcast, looks up the current proxy and, if there is one, sets it on the
 * shared HttpManager client.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlelia.tuiguang.common.HttpManager;
import com.torlelia.tuiguang.common.util.AppUtils;

import org.apache.http.HttpHost;

class HomeTabProxyReceiver extends BroadcastReceiver
{
	final HomeTabActivity homeTab;

	HomeTabProxyReceiver(HomeTabActivity homeTab)
	{
		this.homeTab = homeTab;
	}

	@Override
	public void onReceive(Context context, Intent arg1)
	{
		HttpHost proxy = AppUtils.getProxyHost(homeTab.getApplicationContext());
		// With no proxy, the client keeps whatever proxy setting it already had; nothing is
		// cleared.
		if (proxy != null)
		{
			HttpManager.getInstance().getClient().setProxy(proxy);
		}
	}
}
