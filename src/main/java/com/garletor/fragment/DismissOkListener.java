/*
 * Click handler that closes its AlertDialog and nothing more, so the view it is set on works as a
 * plain dismiss button.
 */
package com.garletor.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissOkListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final HomeFragment owner;

	DismissOkListener(HomeFragment owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
