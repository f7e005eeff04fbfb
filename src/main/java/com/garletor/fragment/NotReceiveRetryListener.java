/*
 * Retry handler for the tip shown by NotReceivePacksFragment: it sends request 109 again for the
 * fragment's current page and gameId, and the reply goes to the fragment's onResponse.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class NotReceiveRetryListener implements TipController.TipListener {
	final NotReceivePacksFragment fragment;
	
	
	
	NotReceiveRetryListener(NotReceivePacksFragment fragment) {
		super();
		this.fragment = fragment;
	}



	@Override
	public void onTipClick() {
		ServerApi.fetchGamePage109(fragment.getActivity(), fragment, fragment.listHelper.getPage(), fragment.gameId);
	}
}
