/*
 * Game list adapter that keeps the base GameAdapter behaviour; its bindGameInfo override only
 * calls the base version.
 */
package com.garletor.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.garletor.download.UserGame;
import com.garletor.layout.GameItemHolder;

import java.util.Observer;

public class DefaultGameAdapter extends GameAdapter implements Observer {

	
	public DefaultGameAdapter(Context context, SparseArray<UserGame> items) {
		super(context, items);
	}
	
	@Override
	protected void bindGameInfo(GameItemHolder holder, UserGame record) {
		super.bindGameInfo(holder, record);
		
	}
}
