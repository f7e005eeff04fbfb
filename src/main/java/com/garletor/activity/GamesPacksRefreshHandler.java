/*
 * Auto-advances the banner. Each message moves the pager one page forward and queues another empty
 * message 4000 ms later, so the rotation continues until those messages are removed.
 */
package com.garletor.activity;

import android.os.Handler;
import android.os.Message;

class GamesPacksRefreshHandler extends Handler
{
	final GamesPacksActivity gamesPacks;

	GamesPacksRefreshHandler(GamesPacksActivity gamesPacks)
	{
		this.gamesPacks = gamesPacks;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		gamesPacks.bannerPager.setCurrentItem(gamesPacks.bannerPager.getCurrentItem() + 1);
		gamesPacks.handler.sendEmptyMessageDelayed(0, 4000);
	}
}
