/*
 * Resets the stored user profile and login flag in the private "info" preferences file by
 * overwriting each key with an empty value.
 */
package com.garletor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoStore {

	private Context context;

	public UserInfoStore(Context context) {
		this.context = context;
	}

	public void clearUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Keys are overwritten with 0, "" or false rather than removed, so readers get these
		// values back instead of their own defaults.
		editor.putInt("u", 0);
		editor.putString("t", "");
		editor.putString("mobile", "");
		editor.putString("email", "");
		editor.putString("idCardNumber", "");
		editor.putString("name", "");
		editor.putString("inviteCode", "");
		editor.putString("gender", "");
		editor.putString("alipay", "");
		editor.putString("nicheng", "");
		editor.putString("photo", "");
		editor.putBoolean("isLoginApp", false);
		// commit writes synchronously and blocks the calling thread until the file is saved.
		editor.commit();
	}

}
