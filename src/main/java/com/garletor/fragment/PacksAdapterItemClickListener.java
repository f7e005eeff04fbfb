/*
 * Opens the pack detail screen for one row of the packs list, passing the game id and name of the
 * pack at that row's index.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garletor.activity.PacksDetailActivity;

class PacksAdapterItemClickListener implements OnClickListener {
  final PacksFragment3.PacksAdapter adapter;
  private final int position;
  
  PacksAdapterItemClickListener(PacksFragment3.PacksAdapter packsAdapter, int position) {
	adapter = packsAdapter;
	this.position=position;
}
  @Override
  public void onClick(View v) {
	// position is the inner adapter position, which does not count the list header, so it indexes
	// packs directly; packs is read at click time.
	Intent intent = new Intent(adapter.fragment.getActivity(),PacksDetailActivity.class);
	intent.putExtra("gameId", adapter.fragment.packs.get(position).getGameId());
	intent.putExtra("gameName", adapter.fragment.packs.get(position).getName());
	adapter.fragment.startActivity(intent);
  }

}
