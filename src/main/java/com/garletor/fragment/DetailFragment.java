package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletor.download.UserGame;
import com.garletor.download.GameCenter;
import com.torlelia.tuiguang.R;

/**
 * The 简介 tab of a game's detail screen: the description of the game given as "gameId", read from
 * GameCenter. While it is shown the detail screen shows its download bar ("detail" broadcast).
 */
public class DetailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail, container, false);
		UserGame userGame = getArguments() == null ? null
				: GameCenter.getInstance().getGameById(getArguments().getInt("gameId"));
		if (userGame != null) {
			((TextView) view.findViewById(R.id.game_desc)).setText(userGame.getGame().getDescription());
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getActivity() != null) {
			getActivity().sendBroadcast(new Intent("detail"));
		}
	}
}
