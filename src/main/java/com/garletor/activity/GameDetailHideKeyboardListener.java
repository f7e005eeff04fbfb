package com.garletor.activity;

import android.view.View;

import com.ab.g.j;

/**
 * Runs j.a on the game detail activity, which the name says hides the keyboard.
 */
class GameDetailHideKeyboardListener implements View.OnClickListener
{
	final GameDetailActivity gameDetail;

	GameDetailHideKeyboardListener(GameDetailActivity gameDetail)
	{
		this.gameDetail = gameDetail;
	}

	@Override
	public void onClick(View v)
	{
		j.a(gameDetail);
	}
}
