/*
 * Closes the exact dialog passed in at construction, so dialogs the owner opens later are not
 * affected by this handler.
 */
package com.garletor.util;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final DownloadStatusView owner;
	private final AlertDialog dialog;

	DismissDialogListener(DownloadStatusView owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
