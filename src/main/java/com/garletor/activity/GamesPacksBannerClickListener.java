/*
 * Opens PacksDetailActivity for the game behind a tapped banner page, passing its gameId.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

class GamesPacksBannerClickListener implements View.OnClickListener
{
	private final int position;
	final GamesPacksActivity.BannerPagerAdapter gamesPacks;

	GamesPacksBannerClickListener(GamesPacksActivity.BannerPagerAdapter gamesPacks,
			int position)
	{
		this.gamesPacks = gamesPacks;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(gamesPacks.activity, PacksDetailActivity.class);
		// The position is reduced modulo the ad count, so page positions past the list wrap
		// around: with 5 ads, page 12 maps to ad 2.
		intent.putExtra("gameId",
				gamesPacks.activity.ads.get(position % gamesPacks.activity.ads.size())
						.getGameId());
		gamesPacks.activity.startActivity(intent);
	}
}
