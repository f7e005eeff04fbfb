package com.garletor.activity;

import android.view.View;

import com.ab.util.AbDialogUtil;

/**
 * Removes the comment dialog shown over the game detail activity.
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
		AbDialogUtil.removeDialog(gameDetail);
	}
}
