/*
 * Result row handler in the GameSearchActivity adapter. It opens GamePacksInfoActivity with the
 * packsList entry at this row's position as the serialized packs extra.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class GameSearchItemClickListener implements View.OnClickListener
{
	private final int position;
	final GameSearchActivity.PacksAdapter gameSearch;

	GameSearchItemClickListener(GameSearchActivity.PacksAdapter gameSearch,
			int position)
	{
		this.gameSearch = gameSearch;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(gameSearch.activity,
				GamePacksInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("packs",
				(Serializable) gameSearch.activity.packsList.get(position));
		intent.putExtras(bundle);
		gameSearch.activity.startActivity(intent);
	}
}
