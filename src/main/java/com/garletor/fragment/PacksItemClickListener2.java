/*
 * Opens the pack detail screen for one of the installed-game pack rows in the list header, passing
 * the game id and name.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garletor.activity.PacksDetailActivity;

class PacksItemClickListener2 implements OnClickListener {
  final PacksFragment3 fragment;
  private final int position;
  
  PacksItemClickListener2(PacksFragment3 packsFragment, int position) {
	fragment = packsFragment;
	this.position=position;
}
  @Override
  public void onClick(View v) {
	Intent intent = new Intent(fragment.getActivity(),
			PacksDetailActivity.class);
	// position indexes matchedPacks, which is rebuilt on each page reply; showPacksList recreates
	// these listeners at the same time, so the indexes match.
	intent.putExtra("gameId", fragment.matchedPacks.get(position).getGameId());
	intent.putExtra("gameName", fragment.matchedPacks.get(position).getName());
	fragment.startActivity(intent);
  }
}
