/*
 * Click handler for the empty-state button: it closes the hosting activity and then sends a
 * "TAB_PACKS" broadcast.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.view.View;

class BackToTabClickListener implements View.OnClickListener {
	final PacksFragment fragment;

	BackToTabClickListener(PacksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
		// finish() only schedules the close, so getActivity() still returns the activity for this
		// broadcast.
		fragment.getActivity().sendBroadcast(new Intent("TAB_PACKS"));
	}
}
