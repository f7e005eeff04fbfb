/*
 * Opens PacksDetailActivity for a recommended pack in the GamesPacksActivity adapter. It sends the
 * gameId and gameName of the packs entry at this row.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

class GamesPacksRecommendClickListener implements View.OnClickListener
{
	private final int position;
	final GamesPacksActivity.PacksAdapter gamesPacks;

	GamesPacksRecommendClickListener(GamesPacksActivity.PacksAdapter gamesPacks,
			int position)
	{
		this.gamesPacks = gamesPacks;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(gamesPacks.activity, PacksDetailActivity.class);
		// Uses the activity's full packs list, unlike GamesPacksItemClickListener, which indexes
		// filteredPacks.
		intent.putExtra("gameId", gamesPacks.activity.packs.get(position)
				.getGameId());
		intent.putExtra("gameName", gamesPacks.activity.packs.get(position)
				.getName());
		gamesPacks.activity.startActivity(intent);
	}
}
