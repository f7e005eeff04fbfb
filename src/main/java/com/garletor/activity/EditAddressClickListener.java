/*
 * A click passes the edited address's id to ServerApi.adClick, with the edit activity in both of
 * the first two argument positions.
 */
package com.garletor.activity;

import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class EditAddressClickListener implements View.OnClickListener {
	final EditAddressActivity activity;

	EditAddressClickListener(EditAddressActivity editAddressActivity) {
		activity = editAddressActivity;
	}

	@Override
	public void onClick(View v) {
		ServerApi.adClick(
				activity,
				activity,
				activity.address.getId());
	}
}
