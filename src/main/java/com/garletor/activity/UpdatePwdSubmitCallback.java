/*
 * Submit action for the password screen's tip: step 1 requests a verification code, and step 2
 * calls the submit method that matches type (set password, register or change password); any other
 * step or type does nothing.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;

class UpdatePwdSubmitCallback implements TipController.TipListener {
    final UpdatePwdActivity activity;

    UpdatePwdSubmitCallback(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        if (activity.step == 1) {
            activity.sendVerifyCode();
        } else if (activity.step == 2) {
            if ("SET_PWD".equals(activity.type)) {
                activity.submitSetPwd();
            } else if ("REGIST_USER".equals(activity.type)) {
                activity.submitRegist();
            } else if ("CHANGE_PWD".equals(activity.type)) {
                activity.submitChangePwd();
            }
        }
    }
}
