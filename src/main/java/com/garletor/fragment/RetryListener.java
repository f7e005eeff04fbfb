/*
 * Retry action for the open-server loading tip: it repeats the fragment's fetchUser133 request,
 * and the fragment handles the reply in onResponse.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class RetryListener implements TipController.TipListener {
	final OpenServerFragment fragment;

	RetryListener(OpenServerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTipClick() {
		ServerApi.fetchUser133(fragment.getActivity(), fragment);
	}
}
