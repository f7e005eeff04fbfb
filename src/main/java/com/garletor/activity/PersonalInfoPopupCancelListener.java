/*
 * Popup button handler that only dismisses the PopupWindow it was built with and leaves
 * PersonalInfoActivity's state unchanged.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.PopupWindow;

class PersonalInfoPopupCancelListener implements View.OnClickListener {
    PersonalInfoPopupCancelListener(PersonalInfoActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

    final PersonalInfoActivity activity;
    private final PopupWindow popup;
}
