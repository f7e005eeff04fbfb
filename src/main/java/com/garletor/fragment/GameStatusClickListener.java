/*
 * Opens the game detail screen from a row's download or update button, taking the id from the
 * UserGame at that position in items rather than from games.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.GameDetailActivity;

class GameStatusClickListener implements View.OnClickListener {
	final OpenServerFragment.OpenServerAdapter adapter;
	private final int position;

	GameStatusClickListener(OpenServerFragment.OpenServerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), GameDetailActivity.class);
		intent.setFlags(276824064);
		Bundle mBundle = new Bundle();
		// items is filled in the same loop as games, so the same position names the same game in
		// both lists.
		mBundle.putInt("id", adapter.fragment.items.get(position).getGame().getId());
		intent.putExtras(mBundle);

		adapter.fragment.startActivity(intent);
	}
}
