/*
 * Popup button handler that dismisses the PopupWindow first and then calls
 * PersonalInfoActivity.openGallery, so the popup is already closing when the gallery opens.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.PopupWindow;

class PersonalInfoPopupFirstListener implements View.OnClickListener {
    PersonalInfoPopupFirstListener(PersonalInfoActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        activity.openGallery();
    }

    final PersonalInfoActivity activity;
    private final PopupWindow popup;
}
