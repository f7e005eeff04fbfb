/*
 * Dismisses the one dialog it was built with rather than the controller's dialog field, so it
 * suits dialogs the controller does not store.
 */
package com.torlelia.tuiguang.download;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final DownloadButtonController owner;

    private final AlertDialog dialog;

    DismissDialogListener(DownloadButtonController owner, AlertDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
          dialog.dismiss();
    }
}
