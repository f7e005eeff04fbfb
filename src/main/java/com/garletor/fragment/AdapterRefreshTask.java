/*
 * Runnable that tells the packs adapter its data changed; PacksFragment posts it with
 * runOnUiThread after adding a page.
 */
package com.garletor.fragment;

class AdapterRefreshTask implements Runnable {
	final PacksFragment fragment;

	AdapterRefreshTask(PacksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
	}
}
