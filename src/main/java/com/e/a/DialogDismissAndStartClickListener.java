/*
 * Dismisses the dialog whose button was pressed, whichever button it was, then calls
 * showProgressDialog on the helper.
 */
package com.e.a;

import android.content.DialogInterface;

/**
 * "Update" on the update question: closes it and starts the download.
 */
class DialogDismissAndStartClickListener implements DialogInterface.OnClickListener {

	final UpdateHelper helper;

	DialogDismissAndStartClickListener(UpdateHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		helper.showProgressDialog();
	}
}
