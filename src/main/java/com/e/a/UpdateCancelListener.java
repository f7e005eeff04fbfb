/*
 * On cancel, for example by back or an outside touch, it only dismisses the dialog and leaves the
 * helper's state alone.
 */
package com.e.a;

import android.content.DialogInterface;

/**
 * The update question was cancelled: nothing is downloaded.
 */
class UpdateCancelListener implements DialogInterface.OnCancelListener {

	UpdateCancelListener(UpdateHelper helper) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
