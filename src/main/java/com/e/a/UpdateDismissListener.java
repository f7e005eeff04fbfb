/*
 * Sets the helper's cancelled flag on every dismissal, whether it came from a button, back or
 * code.
 */
package com.e.a;

import android.content.DialogInterface;

/**
 * The progress dialog was closed: the download thread stops.
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {

	final UpdateHelper helper;

	UpdateDismissListener(UpdateHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		helper.cancelled = true;
	}
}
