/*
 * Closes the dialog given at construction; the network-error dialog uses it for its dismiss
 * button.
 */
package com.garletor.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final GameDownloadClickListener owner;
    private final AlertDialog dialog;

    DismissDialogListener(GameDownloadClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
