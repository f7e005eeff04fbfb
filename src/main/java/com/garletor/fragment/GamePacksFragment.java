/*
 * Switches between two child fragments in packs_container through the child fragment manager. A
 * new child is created on every tab click and given this fragment's own arguments Bundle, so it
 * sees the same gameId.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.tuiguang.R;

/**
 * The 礼包 tab of a game's detail screen for a logged-in user: the packs not yet claimed
 * (NotReceivePacksFragment) and the claimed ones (PacksFragment2) of the game given as "gameId", one
 * at a time. While it is shown the detail screen hides its bottom bar ("packs" broadcast).
 */
public class GamePacksFragment extends Fragment implements View.OnClickListener {
	private View notReceivedTab;
	private View receivedTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_packs, container, false);
		notReceivedTab = view.findViewById(R.id.not_received);
		receivedTab = view.findViewById(R.id.received);
		notReceivedTab.setOnClickListener(this);
		receivedTab.setOnClickListener(this);
		// Runs only on a fresh start; after recreation, the child fragment manager restores the
		// child that was showing.
		if (savedInstanceState == null) {
			onClick(notReceivedTab);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// The chosen tab is disabled, so a second click on it does nothing.
		notReceivedTab.setEnabled(v != notReceivedTab);
		receivedTab.setEnabled(v != receivedTab);
		Fragment fragment = v == notReceivedTab ? new NotReceivePacksFragment() : new PacksFragment2();
		fragment.setArguments(getArguments());
		getChildFragmentManager().beginTransaction().replace(R.id.packs_container, fragment).commit();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Sent on every switch to this tab, and skipped while the fragment is not attached.
		if (isVisibleToUser && getActivity() != null) {
			getActivity().sendBroadcast(new Intent("packs"));
		}
	}
}
