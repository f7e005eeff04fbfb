/*
 * On click, asks AppUtils.openQqGroup to open a group identified by a fixed key string, passing
 * the application context rather than the activity.
 */
package com.garletor.activity;

import android.view.View;

import com.torlelia.tuiguang.common.util.AppUtils;

class ContactusCopyListener implements View.OnClickListener {
    final ContactusActivity activity;

    ContactusCopyListener(ContactusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openQqGroup("z4Ct3iCao07y8yKrSPkv0Xss2BHzujmm", activity.getApplicationContext());
    }
}
