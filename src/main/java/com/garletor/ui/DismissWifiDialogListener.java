/*
 * Dismisses whatever dialog the owner's dialog field holds at the moment of the click.
 */
package com.garletor.ui;

import android.view.View;

class DismissWifiDialogListener implements View.OnClickListener {
    final GameDownloadClickListener owner;

    DismissWifiDialogListener(GameDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
