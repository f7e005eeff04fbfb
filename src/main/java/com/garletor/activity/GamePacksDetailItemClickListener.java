/*
 * List item handler for the game packs detail screen. It opens GamePacksInfoActivity for the
 * tapped row, putting the element at that position of the activity's packs list into the bundle as
 * the serialized packs extra.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class GamePacksDetailItemClickListener implements AdapterView.OnItemClickListener
{
	final GamePacksDetailActivity gamePacksDetail;

	GamePacksDetailItemClickListener(GamePacksDetailActivity gamePacksDetail)
	{
		this.gamePacksDetail = gamePacksDetail;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(gamePacksDetail, GamePacksInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("packs",
				(Serializable) gamePacksDetail.packs.get(position));
		intent.putExtras(bundle);
		gamePacksDetail.startActivity(intent);
	}
}
