/*
 * Retry handler for OldMobileActivity's tip view that sends the SMS again through
 * ServerApi.sendFindPasswordSms.
 */
package com.garletor.activity;

import android.text.TextUtils;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class OldMobileCallback implements TipController.TipListener {

    OldMobileCallback(OldMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        // No request is made while mobile is null or empty.
        if (!TextUtils.isEmpty(activity.mobile)) {
            ServerApi.sendFindPasswordSms(activity.getApplicationContext(), activity, activity.mobile);
        }
    }

    final OldMobileActivity activity;
}
