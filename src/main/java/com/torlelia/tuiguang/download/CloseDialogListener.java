/*
 * Closes the controller's wifi confirmation dialog, read from its dialog field at click time,
 * without starting the download.
 */
package com.torlelia.tuiguang.download;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final DownloadButtonController owner;

    CloseDialogListener(DownloadButtonController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
          owner.dialog.dismiss();
    }
}
