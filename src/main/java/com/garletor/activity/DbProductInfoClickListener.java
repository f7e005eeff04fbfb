/*
 * On click, the productId of the item at the stored position goes to ServerApi.fetchProductDetail.
 * The record activity fills both of the first two argument positions.
 */
package com.garletor.activity;

import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class DbProductInfoClickListener implements View.OnClickListener {
	final DbRecodeActivity.IndianaAdapter adapter;
	private final int position;

	DbProductInfoClickListener(DbRecodeActivity.IndianaAdapter indianaAdapter, int position) {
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
