/*
 * Popup click handler that closes the PopupWindow it was given and does nothing else to
 * PersonalInfoActivity.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.PopupWindow;

class PersonalInfoPopupDismissListener implements View.OnClickListener {
    PersonalInfoPopupDismissListener(PersonalInfoActivity activity, PopupWindow popup) {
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
