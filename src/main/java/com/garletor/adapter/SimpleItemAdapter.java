/*
 * Adds nothing to GameAdapter: its bindGameInfo only calls the base method, so its rows are bound
 * exactly as GameAdapter binds them.
 */
package com.garletor.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.garletor.download.UserGame;
import com.garletor.layout.GameItemHolder;

public class SimpleItemAdapter extends GameAdapter {

	public SimpleItemAdapter(Context jiPlayActivity, SparseArray<UserGame> installingGames) {
		super(jiPlayActivity,installingGames);
	}

	@Override
	protected void bindGameInfo(GameItemHolder holder, UserGame game) {
		super.bindGameInfo(holder, game);
	}

}
