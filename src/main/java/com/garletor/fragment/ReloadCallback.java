/*
 * Tapping the loading tip re-selects the current tab, which resets paging and refetches page 1.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;

class ReloadCallback implements TipController.TipListener {
	final IndianaFragment fragment;

	ReloadCallback(IndianaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTipClick() {
		fragment.refreshCurrentTab();
	}
}
