/*
 * Popup button handler that dismisses the PopupWindow first and then calls
 * PersonalInfoActivity.openCamera, so the popup is closing before the camera starts.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.PopupWindow;

class PersonalInfoPopupSecondListener implements View.OnClickListener {
    PersonalInfoPopupSecondListener(PersonalInfoActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        activity.openCamera();
    }

    final PersonalInfoActivity activity;
    private final PopupWindow popup;
}
