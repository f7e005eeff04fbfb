/*
 * Dismisses the AlertDialog given at construction when its view is clicked; only the dialog is
 * stored.
 */
package com.e.a;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Later" on the update prompt: closes it.
 */
class DismissDialogClickListener implements View.OnClickListener {

	final AlertDialog dialog;

	DismissDialogClickListener(UpdateHelper helper, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
