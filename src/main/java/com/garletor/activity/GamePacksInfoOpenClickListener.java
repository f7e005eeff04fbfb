/*
 * Opens GamePacksInfoActivity for a pack shown in the GamePacksActivity adapter. It sends the pack
 * captured when the listener was built as packs, plus its row index as pos.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.bean.GamePacksInfo;

class GamePacksInfoOpenClickListener implements View.OnClickListener
{
	final GamePacksActivity.PacksAdapter gamePacks;
	private final GamePacksInfo packInfo;
	private final int position;

	GamePacksInfoOpenClickListener(GamePacksActivity.PacksAdapter gamePacks,
			GamePacksInfo packInfo, int position)
	{
		this.gamePacks = gamePacks;
		this.packInfo = packInfo;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(gamePacks.activity, GamePacksInfoActivity.class);
		Bundle bundle = new Bundle();
		// This sends the pack object bound when the row was created, rather than looking it up by
		// position at click time.
		bundle.putSerializable("packs", packInfo);
		bundle.putInt("pos", position);
		intent.putExtras(bundle);
		gamePacks.activity.startActivity(intent);
	}
}
