/*
 * Cancel handler for the confirmation dialog: it closes whatever dialog the owner's field holds at
 * the moment of the click.
 */
package com.garletor.util;

import android.view.View;

class DismissConfirmListener implements View.OnClickListener {
	final DownloadStatusView owner;

	DismissConfirmListener(DownloadStatusView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
