/*
 * Click handler that closes its AlertDialog and then opens BenLoginActivity from the owning
 * HomeFragment.
 */
package com.garletor.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garletor.activity.BenLoginActivity;

class LoginDialogClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final HomeFragment owner;

	LoginDialogClickListener(HomeFragment owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
		// The fragment, not the dialog, starts the activity, so getActivity() must still return
		// the host at click time.
		this.owner.startActivity(new Intent(this.owner.getActivity(), BenLoginActivity.class));
	}
}
