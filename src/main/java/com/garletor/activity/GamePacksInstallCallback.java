package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

/**
 * Clicking the tip retries loading the paged list at the loader's current page.
 */
class GamePacksInstallCallback implements TipController.TipListener
{
	final GamePacksActivity gamePacks;

	GamePacksInstallCallback(GamePacksActivity gamePacks)
	{
		this.gamePacks = gamePacks;
	}

	@Override
	public void onTipClick()
	{
		ServerApi.fetchPagedList95(gamePacks.getApplicationContext(), gamePacks,
				gamePacks.listLoader.getPage());
	}
}
