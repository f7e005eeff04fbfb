/*
 * Sets the activity's backPressed flag back to false when run.
 */
package com.garletor.activity;

class HomeTabResetFlagRunnable implements Runnable
{
	final HomeTabActivity homeTab;

	HomeTabResetFlagRunnable(HomeTabActivity homeTab)
	{
		this.homeTab = homeTab;
	}

	@Override
	public void run()
	{
		homeTab.backPressed = false;
	}
}
