/*
 * Runs a search for the text of the tapped hot-word view. The clicked view must be a TextView, or
 * the cast fails.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.TextView;

class GameSearchHotWordClickListener implements View.OnClickListener
{
	final GameSearchActivity gameSearch;

	GameSearchHotWordClickListener(GameSearchActivity gameSearch)
	{
		this.gameSearch = gameSearch;
	}

	@Override
	public void onClick(View v)
	{
		gameSearch.search(((TextView) v).getText().toString());
	}

}
