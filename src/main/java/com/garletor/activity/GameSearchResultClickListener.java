/*
 * Opens PacksDetailActivity for one game from a given result list, passing that game's id and name
 * as the gameId and gameName extras.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.garletor.bean.GamePacksInfo;

import java.util.List;

class GameSearchResultClickListener implements View.OnClickListener
{
	/**
	 * Raw list whose elements are cast to GamePacksInfo on click; any other element type throws
	 * ClassCastException.
	 */
	private final List games;
	private final int position;
	final GameSearchActivity gameSearch;

	GameSearchResultClickListener(GameSearchActivity gameSearch, List games,
			int position)
	{
		this.gameSearch = gameSearch;
		this.games = games;
		this.position = position;
	}

	@Override
	public void onClick(View arg0)
	{
		Intent intent = new Intent(gameSearch, PacksDetailActivity.class);
		intent.putExtra("gameId", ((GamePacksInfo) games.get(position))
				.getGameId());
		intent.putExtra("gameName", ((GamePacksInfo) games.get(position))
				.getName());
		gameSearch.startActivity(intent);

	}
}
