/*
 * Click handler for one AlertDialog button owned by a DownloadStatusView: the view's context field
 * starts the wireless settings activity, then the dialog passed in is dismissed.
 */
package com.garletor.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Settings button of the network error dialog: opens the wireless settings and closes the dialog.
 */
class OpenSettingsDialogListener implements View.OnClickListener {
	final DownloadStatusView owner;
	private final AlertDialog dialog;

	OpenSettingsDialogListener(DownloadStatusView owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		// Skipped if startActivity throws.
		dialog.dismiss();
	}
}
