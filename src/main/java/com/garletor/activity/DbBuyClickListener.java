/*
 * Handles a record row's buy button. It subtracts surplusPeople from totalPrice for the clicked
 * item. A positive result opens the shopping cart and records the item with its single price,
 * formatted by the activity's decimalFormat. Otherwise a toast says too few draws remain and to
 * buy the newest issue from the list.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.garletor.util.IndianaOrderRecorder;
import com.torlelia.tuiguang.common.util.AppUtils;

class DbBuyClickListener implements View.OnClickListener {
	final DbRecodeActivity.IndianaAdapter adapter;
	private final int position;

	DbBuyClickListener(DbRecodeActivity.IndianaAdapter indianaAdapter, int position) {
		adapter = indianaAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Example: total 100 and surplus 100 give 0, so the toast branch runs. Total 100 and
		// surplus 60 give 40, so the cart opens.
		if ((adapter.activity.indianaList
				.get(position).getTotalPrice() -
				adapter.activity.indianaList
						.get(position).getSurplusPeople()) > 0) {
			Intent itent = new Intent(adapter.activity, ShoppingCartActivity.class);
			adapter.activity.startActivity(itent);
			IndianaOrderRecorder.saveOrder(
					adapter.activity.indianaList.get(position),
					String.valueOf(adapter.activity.decimalFormat.format(adapter.activity.indianaList
							.get(position).getSinglePrice())));
		} else {
			AppUtils.showToast(adapter.activity.getApplicationContext(),
					"剩余次数不足，请至夺宝列表购买最新一期", false);
		}
	}
}
