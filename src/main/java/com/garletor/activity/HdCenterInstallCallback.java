/*
 * Retry action for HdCenterActivity's tip view. It reloads the pager's current page through
 * ServerApi.fetchPagedList132.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class HdCenterInstallCallback implements TipController.TipListener
{
	final HdCenterActivity hdCenter;

	HdCenterInstallCallback(HdCenterActivity hdCenter)
	{
		this.hdCenter = hdCenter;
	}

	@Override
	public void onTipClick()
	{
		ServerApi.fetchPagedList132(hdCenter.getApplicationContext(), hdCenter,
				hdCenter.pager.getPage());
	}
}
