/*
 * Shows the games of a supplied list with GameAdapter's row binding, making the whole row open the
 * game's detail page through NormalGameDetailClickListener. Rebate, first-card and packs parts are
 * hidden in every row. getView reuses a GameItemHolder stored in the view tag and calls the base
 * class's bindView with the game at that position.
 */
package com.garletor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.garletor.download.UserGame;
import com.garletor.layout.GameItemHolder;
import com.garletor.ui.NormalGameDetailClickListener;

import java.util.List;

public class ClickableItemAdapter extends GameAdapter {

	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	List<UserGame> items3;

	public ClickableItemAdapter(Context jiPlayActivity, SparseArray<UserGame> installingGames,
			List<UserGame> games) {
		super(jiPlayActivity,installingGames);
		this.items3 = games;
	}

	@Override
	protected void bindGameInfo(GameItemHolder holder, UserGame game) {
		super.bindGameInfo(holder, game);
		// 点击事件
		holder.getRootView().setOnClickListener(new NormalGameDetailClickListener(
				context, game.getGame().getId(), category));
		holder.rebateItem.setVisibility(View.GONE);
		holder.firstCardText.setVisibility(View.GONE);
		holder.packsText.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {
		return items3 == null ? 0 : items3.size();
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
		// The guard skips binding when the list is null or empty.
		if (items3 != null && items3.size() > 0) {
			bindView(holder, items3.get(position));
		}
		return convertView;
	}
}
