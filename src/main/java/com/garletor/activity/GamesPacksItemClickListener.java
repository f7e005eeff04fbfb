/*
 * Opens PacksDetailActivity for a row of the filtered pack list, passing that entry's gameId and
 * gameName.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;


class GamesPacksItemClickListener implements View.OnClickListener
{
	private final int position;
	final GamesPacksActivity gamesPacks;

	GamesPacksItemClickListener(GamesPacksActivity gamesPacks, int position)
	{
		this.gamesPacks = gamesPacks;
		this.position = position;
	}

	@Override
	public void onClick(View arg0)
	{
		Intent intent = new Intent(gamesPacks, PacksDetailActivity.class);
		// Reads filteredPacks, not the full list, so the position must be an index into the
		// filtered view.
		intent.putExtra("gameId", gamesPacks.filteredPacks
				.get(position).getGameId());
		intent.putExtra("gameName", gamesPacks.filteredPacks
				.get(position).getName());
		gamesPacks.startActivity(intent);
	}

}
