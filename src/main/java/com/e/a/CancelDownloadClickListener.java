/*
 * Sets the helper's cancelled flag, then dismisses the helper's progress dialog, when the view it
 * is attached to is clicked.
 */
package com.e.a;

import android.view.View;

/**
 * Cancel on the progress dialog: stops the download and closes the dialog.
 */
class CancelDownloadClickListener implements View.OnClickListener {

	final UpdateHelper helper;

	CancelDownloadClickListener(UpdateHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.cancelled = true;
		helper.progressDialog.dismiss();
	}
}
