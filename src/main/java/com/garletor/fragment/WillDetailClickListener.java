/*
 * Opens IndianaActivity for a JX row, reaching the fragment and its list through the adapter's
 * fragment field.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.IndianaActivity;

class WillDetailClickListener implements View.OnClickListener {
	final IndianaFragment.WillAdapter adapter;
	private final int position;

	WillDetailClickListener(IndianaFragment.WillAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.fragment.getActivity(),IndianaActivity.class);
		Bundle bundle = new Bundle();
		// The item in the shared list is changed in place before it is serialized: states becomes
		// 1 and systemTime takes serverTime, so indianaList keeps these changes too.
		adapter.fragment.indianaList.get(position).setStates(1);
		adapter.fragment.indianaList.get(position).setSystemTime(adapter.fragment.serverTime);
		bundle.putSerializable("indiana", adapter.fragment.indianaList.get(position));
		intent.putExtras(bundle);
		adapter.fragment.startActivity(intent);
	}
}
