/*
 * Logs the user out from the personal info screen. It blanks the stored user fields and the login
 * flag in InfoPrefs. It then drops the saved verification code or password for the current login
 * type while keeping the mobile. Finally it opens HomeTabActivity, broadcasts "exitLogin" and
 * finishes the activity.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.garletor.bsjsdk.config.LoginSetting;
import com.garletor.util.InfoPrefs;

class PersonalInfoLogoutListener implements View.OnClickListener {
    PersonalInfoLogoutListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 安全退出
        InfoPrefs.putInt(activity, "u", 0);
        InfoPrefs.putString(activity, "userName", "");
        InfoPrefs.putString(activity, "t", "");
        InfoPrefs.putString(activity, "mobile", "");
        InfoPrefs.putString(activity, "email", "");
        InfoPrefs.putString(activity, "idCardNumber", "");
        InfoPrefs.putString(activity, "name", "");
        InfoPrefs.putString(activity, "inviteCode", "");
        InfoPrefs.putString(activity, "gender", "");
        InfoPrefs.putString(activity, "alipay", "");
        InfoPrefs.putString(activity, "nicheng", "");
        InfoPrefs.putString(activity, "photo", "");

        InfoPrefs.putBoolean(activity, "isLoginApp", false);

        // Login type 1 keeps a mobile and verification code, and type 2 keeps a mobile and
        // password; any other type leaves LoginSetting untouched.
        int loginType = LoginSetting.getLoginType();
        if (loginType == 1) {
            LoginSetting.LoginInfo loginInfo = LoginSetting.loadMobileAndVerifyCode();
            if (loginInfo != null) {
                String mobile = loginInfo.getMobile();
                String verifyCode = loginInfo.getVerifyCode();
                if (mobile != null && mobile.length() > 0 && verifyCode != null && verifyCode.length() > 0) {
                    // Only the code is nulled and the record is saved back, so the mobile stays
                    // filled in; nothing is saved when either part is already empty.
                    loginInfo.setVerifyCode(null);
                    LoginSetting.saveMobileAndVerifyCode(loginInfo);
                }
            }
        } else if (loginType == 2) {
            LoginSetting.LoginInfo loginInfo = LoginSetting.loadMobileAndPwd();
            if (loginInfo != null) {
                String mobile = loginInfo.getMobile();
                String pwd = loginInfo.getPwd();
                if (mobile != null && mobile.length() > 0 && pwd != null && pwd.length() > 0) {
                    // The same rule holds for the password: the mobile is kept and only the
                    // password is cleared.
                    loginInfo.setPwd(null);
                    LoginSetting.saveMobileAndPwd(loginInfo);
                }
            }
        }
        Intent intent = new Intent(activity, HomeTabActivity.class);
        activity.startActivity(intent);
        // Other receivers registered for "exitLogin" get this after HomeTabActivity is started and
        // before this activity finishes.
        activity.sendBroadcast(new Intent("exitLogin"));
        activity.finish();
    }

    final PersonalInfoActivity activity;
}
