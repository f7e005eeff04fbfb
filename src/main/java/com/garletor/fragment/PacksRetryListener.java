/*
 * Retry action for the packs loading tip: it asks again for the page saved in pageIndex, with the
 * type taken from flag (1 sends "ZC", 2 sends "TH"), and any other flag sends nothing. The reply
 * goes to the fragment's onResponse.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class PacksRetryListener implements TipController.TipListener {
	final PacksFragment fragment;

	PacksRetryListener(PacksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTipClick() {
		if (fragment.flag == 1) {
			ServerApi.fetchTypedPage98(fragment.getActivity(), fragment, fragment.pageIndex, "ZC");
		} else if (fragment.flag == 2) {
			ServerApi.fetchTypedPage98(fragment.getActivity(), fragment, fragment.pageIndex, "TH");
		}
	}
}
