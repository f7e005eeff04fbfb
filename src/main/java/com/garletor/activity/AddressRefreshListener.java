/*
 * Tapping the tip on the address list calls ServerApi.fetchUser151 again, passing the
 * AddressListActivity in both argument positions.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class AddressRefreshListener implements TipController.TipListener {
	final AddressListActivity activity;

	AddressRefreshListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTipClick() {
		ServerApi.fetchUser151(activity, activity);
	}
}
