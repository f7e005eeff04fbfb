/*
 * Click handler that finishes ContactusActivity, closing the contact screen.
 */
package com.garletor.activity;

import android.view.View;

class ContactusCloseListener implements View.OnClickListener {
    final ContactusActivity activity;

    ContactusCloseListener(ContactusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
