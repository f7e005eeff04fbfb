/*
 * Receives the "close" broadcast that MeFragment registers it for and sends a "TAB_DB" broadcast
 * in its place.
 */
package com.garletor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabDbReceiver extends BroadcastReceiver {
	final MeFragment meFragment;
	
	
	
	TabDbReceiver(MeFragment meFragment) {
		super();
		this.meFragment = meFragment;
	}



	@Override
	public void onReceive(Context context, Intent intent) {

		// Uses the fragment's activity, which holds only while the fragment is attached;
		// MeFragment registers this receiver in onCreateView and unregisters it in onDestroyView.
		meFragment.getActivity().sendBroadcast(new Intent("TAB_DB"));
	}

}
