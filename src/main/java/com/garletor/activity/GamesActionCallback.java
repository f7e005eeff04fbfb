/*
 * Retry action for GamesActivity's tip view. It reloads the paginator's current page using the
 * request that matches flag.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class GamesActionCallback implements TipController.TipListener
{
	final GamesActivity games;

	GamesActionCallback(GamesActivity games)
	{
		this.games = games;
	}

	@Override
	public void onTipClick()
	{
		// normalGames calls fetchCategoryGames with 9, and rebteatGames calls fetchOrderedPage122
		// with "new". Any other flag sends no request.
		if (games.flag.equals("normalGames"))
		{
			ServerApi.fetchCategoryGames(games, games, 9,
					games.paginator.getPage());
		}
		else if (games.flag.equals("rebteatGames"))
		{
			ServerApi.fetchOrderedPage122(games, games, "new",
					games.paginator.getPage());
		}
	}
}
