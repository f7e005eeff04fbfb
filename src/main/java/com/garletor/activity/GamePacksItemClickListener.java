/*
 * Opens GamePacksInfoActivity for the tapped list row, bundling the matching GamePacksInfo from
 * the activity's packs list under the packs key.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garletor.bean.GamePacksInfo;

class GamePacksItemClickListener implements AdapterView.OnItemClickListener
{
	final GamePacksActivity gamePacks;

	GamePacksItemClickListener(GamePacksActivity gamePacks)
	{
		this.gamePacks = gamePacks;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The AdapterView position indexes packs directly, so the adapter rows must line up one to
		// one with that list.
		GamePacksInfo packInfo = gamePacks.packs.get(position);
		Intent intent = new Intent(gamePacks, GamePacksInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("packs", packInfo);
		intent.putExtras(bundle);
		gamePacks.startActivity(intent);
	}
}
