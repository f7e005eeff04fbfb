/*
 * Shows the games of a supplied list with GameAdapter's row binding, plus a visible rank number on
 * each row. In the slot the base class uses for the download count, each row shows the game's
 * display category instead. Rows reuse a GameItemHolder through the view tag.
 */
package com.garletor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.garletor.download.UserGame;
import com.garletor.layout.GameItemHolder;

import java.util.ArrayList;
import java.util.List;

public class NumberedItemAdapter extends GameAdapter {

	/**
	 * The empty list is replaced by the constructor argument, which may be null; getCount then
	 * gives zero.
	 */
	List<UserGame> items4 = new ArrayList<UserGame>();

	public NumberedItemAdapter(Context jiPlayActivity,SparseArray<UserGame> installingGames,
			List<UserGame> games) {
		super(jiPlayActivity, installingGames);
		this.items4 = games;
	}

	@Override
	public int getCount() {
		return items4 == null ? 0 : items4.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameItemHolder holder;
		// 初始化view，load资源比较耗时的过程
		if (convertView == null) {
			holder = new GameItemHolder();
			holder.init(context);
			convertView = holder.getRootView();
			convertView.setTag(holder);
		} else {// 利用缓存减少内存开销
			holder = (GameItemHolder) convertView.getTag();
		}

		if (items4 != null && items4.size() > 0) {
			bindView(holder, items4.get(position));
		}

		holder.linePosText.setVisibility(View.VISIBLE);
		// Numbering starts at 4: position 0 shows "4", and position 6 shows "10".
		holder.linePosText.setText(String.valueOf(position + 3 + 1));

		return convertView;
	}

	@Override
	protected void bindGameInfo(GameItemHolder holder, UserGame game) {
		super.bindGameInfo(holder, game);
		// This runs after the base binding, so the category text replaces whatever the base set in
		// downloadCountText.
		holder.downloadCountText.setText(game.getGame().getShowCategory());
	}
}
