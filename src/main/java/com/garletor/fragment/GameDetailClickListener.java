/*
 * Opens the game detail screen for a tapped open-server row, passing the game's id from the
 * fragment's games list as the "id" extra.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.GameDetailActivity;

class GameDetailClickListener implements View.OnClickListener {
	final OpenServerFragment.OpenServerAdapter adapter;
	private final int position;

	GameDetailClickListener(OpenServerFragment.OpenServerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), GameDetailActivity.class);
		intent.setFlags(276824064);
		Bundle mBundle = new Bundle();
		// position indexes games, the same list the adapter draws its rows from.
		mBundle.putInt("id", adapter.fragment.games.get(position).getId());
		intent.putExtras(mBundle);

		adapter.fragment.startActivity(intent);
	}
}
