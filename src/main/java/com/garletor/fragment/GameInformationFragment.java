package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.tuiguang.R;

/**
 * The 资讯 tab of a game's detail screen (argument "gameName"). While it is shown the detail screen
 * hides its bottom bar ("GAME_NEWS" broadcast).
 */
public class GameInformationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_game_information, container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getActivity() != null) {
			getActivity().sendBroadcast(new Intent("GAME_NEWS"));
		}
	}
}
