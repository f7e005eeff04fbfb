/*
 * Counterpart of DialogDismissAndStartClickListener for buttons that are plain views: dismisses
 * the AlertDialog it was built with, then calls showProgressDialog on the helper.
 */
package com.e.a;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Update" on the update prompt: closes it and starts the download.
 */
class DismissAndStartClickListener implements View.OnClickListener {

	final UpdateHelper helper;
	final AlertDialog dialog;

	DismissAndStartClickListener(UpdateHelper helper, AlertDialog dialog) {
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		helper.showProgressDialog();
	}
}
