/*
 * Overrides column() to take the column name from the arguments, and adds a broadcast whenever the
 * tab becomes visible.
 */
package com.garletor.fragment;

import android.content.Intent;

/**
 * The 资讯 tab of a game's detail screen: the news list of the column named by its "gameName"
 * argument. While it is shown the detail screen hides its bottom bar ("GAME_NEWS" broadcast).
 */
public class GameInformationFragment extends InformationFragment {

	@Override
	String column() {
		return getArguments().getString("gameName");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getActivity() != null) {
			getActivity().sendBroadcast(new Intent("GAME_NEWS"));
		}
	}
}
