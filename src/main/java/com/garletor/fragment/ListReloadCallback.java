/*
 * Tapping the loading tip re-requests page 1 for the fragment's current type, answered through its
 * onResponse.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class ListReloadCallback implements TipController.TipListener {
	final IndianaListFragment fragment;

	ListReloadCallback(IndianaListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTipClick() {
		ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, 1, fragment.type);
	}
}
