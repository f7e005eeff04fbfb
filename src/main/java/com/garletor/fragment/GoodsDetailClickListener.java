package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.IndianaActivity;

/**
 * Opens the detail screen for the list item at the captured position.
 */
class GoodsDetailClickListener implements View.OnClickListener {
	final IndianaFragment.GoodsAdapter adapter;
	private final int position;

	GoodsDetailClickListener(IndianaFragment.GoodsAdapter adapter,int position) {
		this.adapter = adapter;
		this.position=position;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(adapter.fragment.getActivity(), IndianaActivity.class);
		Bundle bundle=new Bundle();
		// Position is read from the current list at click time, so it must still be in range after
		// the list was reloaded.
		bundle.putSerializable("indiana", adapter.fragment.indianaList.get(position));
		intent.putExtras(bundle);
		adapter.fragment.startActivity(intent);
	}
}
