/*
 * Closes the popup window passed in at construction when the bound view is clicked.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener{

    private final PopupWindow popup;

    final InvateFriendsActivity activity;

    DismissPopupListener(InvateFriendsActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;

    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
