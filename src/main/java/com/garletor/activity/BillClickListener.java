/*
 * Routes the user from a prompt dialog to whichever setup screen is still incomplete, then always
 * hides the dialog; it reads the profile fields and security flags directly from the BillActivity.
 */
package com.garletor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garletor.dialog.MessageDialog;

class BillClickListener implements View.OnClickListener {
    final BillActivity activity;
    private final MessageDialog callback;

    BillClickListener(BillActivity activity, MessageDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Any empty identity or account field sends the user to MoneyCenterActivity first; the pay
        // password and security question are only checked once all three fields are filled, and if
        // both exist no screen opens.
        if (TextUtils.isEmpty(activity.realName) || TextUtils.isEmpty(activity.idCardNumber) || TextUtils
                .isEmpty(activity.alipayAccount)) {
            Intent intent = new Intent(activity, MoneyCenterActivity.class);
            activity.startActivity(intent);
        } else {
            if (!(activity.hasPayPassword && activity.hasSecurityQuestion)) {
                Intent intent = new Intent(activity, SafeCenterActivity.class);
                activity.startActivity(intent);
            }
        }
        callback.hideDialog();
    }
}
