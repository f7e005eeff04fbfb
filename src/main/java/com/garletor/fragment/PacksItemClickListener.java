/*
 * Click handler for one pack row: it opens GamePacksInfoActivity with the pack captured at bind
 * time and its list position, using the adapter's outer fragment for the context.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.GamePacksInfoActivity;
import com.garletor.bean.GamePacksInfo;

class PacksItemClickListener implements View.OnClickListener {
	final NotReceivePacksFragment.PacksAdapter adapter;
	private final GamePacksInfo info;
	private final int position;
	
	
	PacksItemClickListener(NotReceivePacksFragment.PacksAdapter adapter, GamePacksInfo info,
			int position) {
		super();
		this.adapter = adapter;
		this.info = info;
		this.position = position;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getFragment().getActivity(), GamePacksInfoActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives the pack as a Serializable under "packs" and its list
		// position under "pos".
		bundle.putSerializable("packs", info);
		bundle.putInt("pos", position);
		intent.putExtras(bundle);
		adapter.getFragment().startActivity(intent);
	}

}
