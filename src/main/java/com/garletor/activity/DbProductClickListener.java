/*
 * A click calls ServerApi.fetchProductDetail with the clicked item's productId. The record
 * activity is passed in both of the first two argument positions.
 */
package com.garletor.activity;

import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class DbProductClickListener implements View.OnClickListener {
	final DbRecodeActivity.IndianaAdapter adapter;
	private final int position;

	DbProductClickListener(DbRecodeActivity.IndianaAdapter indianaAdapter, int position) {
		adapter = indianaAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ServerApi.fetchProductDetail(
				adapter.activity,
				adapter.activity,
				adapter.activity.indianaList
						.get(position).getProductId());
	}
}
