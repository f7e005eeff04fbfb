/*
 * Closes the given AlertDialog when clicked; it only dismisses the dialog and changes nothing else
 * on the task center screen.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.view.View;

class TaskCenterDialogDismissListener implements View.OnClickListener {
    final TaskCenterActivity activity;
    private final AlertDialog dialog;

    TaskCenterDialogDismissListener(TaskCenterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
