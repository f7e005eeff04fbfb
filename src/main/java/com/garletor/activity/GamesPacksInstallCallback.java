/*
 * Retry action for GamesPacksActivity's tip view. It requests the pager's current page again
 * through ServerApi.fetchPagedList95.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class GamesPacksInstallCallback implements TipController.TipListener
{
	final GamesPacksActivity gamesPacks;

	GamesPacksInstallCallback(GamesPacksActivity gamesPacks)
	{
		this.gamesPacks = gamesPacks;
	}

	@Override
	public void onTipClick()
	{
		ServerApi.fetchPagedList95(gamesPacks.getApplicationContext(),
				gamesPacks, gamesPacks.pager.getPage());
	}
}
