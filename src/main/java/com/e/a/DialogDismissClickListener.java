/*
 * Dismisses the dialog whichever button fired; it keeps no state and touches nothing else.
 */
package com.e.a;

import android.content.DialogInterface;

/**
 * "Later" on the update question: closes it.
 */
class DialogDismissClickListener implements DialogInterface.OnClickListener {

	DialogDismissClickListener(UpdateHelper helper) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
