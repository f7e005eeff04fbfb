package com.e.a;

import android.content.DialogInterface;

/**
 * "Later" on the update question: closes it.
 */
class DialogDismissClickListener implements DialogInterface.OnClickListener {

	final UpdateHelper helper;

	DialogDismissClickListener(UpdateHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
