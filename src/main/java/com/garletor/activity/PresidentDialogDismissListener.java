/*
 * Dialog button handler for PresidentActivity that only dismisses the AlertDialog it was built
 * with and leaves the activity as it was.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.view.View;

class PresidentDialogDismissListener implements View.OnClickListener {
    PresidentDialogDismissListener(PresidentActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    final PresidentActivity activity;
    private final AlertDialog dialog;
}
