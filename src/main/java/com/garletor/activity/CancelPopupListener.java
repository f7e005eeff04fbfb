/*
 * Closes the popup window given at construction when the bound view is clicked, using the stored
 * popup reference.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.PopupWindow;

class CancelPopupListener implements View.OnClickListener {

    private final PopupWindow popup;

    final InvateFriendsActivity activity;

    CancelPopupListener(InvateFriendsActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
