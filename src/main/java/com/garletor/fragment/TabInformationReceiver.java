/*
 * Receives the "to_information" broadcast that MeFragment registers it for and sends a
 * "TAB_INFORMATION" broadcast in its place.
 */
package com.garletor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabInformationReceiver extends BroadcastReceiver {
	final MeFragment meFragment;
	
	
	
	TabInformationReceiver(MeFragment meFragment) {
		super();
		this.meFragment = meFragment;
	}



	@Override
	public void onReceive(Context context, Intent intent) {
		// Depends on meFragment being attached to an activity, which MeFragment's registration
		// from onCreateView to onDestroyView is meant to cover.
		meFragment.getActivity().sendBroadcast(new Intent("TAB_INFORMATION"));
	}
	
}
