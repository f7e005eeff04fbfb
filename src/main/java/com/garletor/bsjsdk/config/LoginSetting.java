/*
 * Persists the last login's mobile number and its verification code or password through
 * SdkManager's prefs, so the next login can be prefilled. Local prefs hold the current mobile, the
 * login type (1 for code, 2 for password), a flag saying the stored secret must not be offered,
 * and an already-registered flag. Inner prefs hold the mobile again plus one secret per number,
 * stored under a key prefix followed by the mobile. Loaders take the mobile from local prefs, fall
 * back to inner prefs, and look up the secret only while the clear flag is unset; secrets pass
 * through maskSecret before logging.
 */
package com.garletor.bsjsdk.config;

import com.garletor.bsjsdk.profile.SdkManager;

/**
 * 登陆保存用户的手机和密码服务类
 * 
 */
public final class LoginSetting {

	// 登陆类型
	private static final String LOGINTYPE_KEY = "loginsetting_loginType";

	// 用户手机
	private static final String MOBILE_KEY = "loginsetting_mobile";
	// 保存验证码的key
	private static final String MOBILE_VERIFYCODE_KEY = "loginsetting_mobileshared_";
	// 保存密码的key
	private static final String PWD_KEY = "loginsetting_pwdshared";

	// 标记是否清空了密码
	private static final String CLEANPWD_FLAG = "loginsetting_cleanPassword";
	// 标记已经注册过
	private static final String ALREADYREGISTED_FLAG = "loginsetting_alreadyRegisted";

	/**
	 * Plain holder for one login's mobile, verification code, password and login type; the outer
	 * class reads and writes its fields directly.
	 */
	public static final class LoginInfo {
		private String mobile;
		private String verifyCode;
		public int loginType;
		private String pwd;

		
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getVerifyCode() {
			return verifyCode;
		}
		public void setVerifyCode(String verifyCode) {
			this.verifyCode = verifyCode;
		}
		public String getPwd() {
			return pwd;
		}
		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
		public int getLoginType() {
			return loginType;
		}
		public void setLoginType(int loginType) {
			this.loginType = loginType;
		}
	}

	// 日志中不输出验证码和密码的明文
	private static String maskSecret(String value) {
		// Hides the value but keeps null visible, so logs still show whether a secret was present.
		return value == null ? null : "******";
	}

	/**
	 * 保存用户的手机号和验证码,用于下次登录的时候，无需用户再次输入用户的信息
	 * 
	 * @param loginInfo 手机号码和验证码
	 */
	public static void saveMobileAndVerifyCode(LoginInfo loginInfo) {
		// A null argument is treated as an empty LoginInfo, which stores a null mobile and sets
		// the clear flag.
		try {
			if (loginInfo == null) {
				loginInfo = new LoginInfo();
			}

			SdkManager.log("setMobileAndVerifyCode mobile:"
					+ loginInfo.mobile + " verifyCode:" + maskSecret(loginInfo.verifyCode));

			SdkManager.getLocalPrefs().putString(MOBILE_KEY, loginInfo.mobile);
			// An empty code marks the stored secret as cleared instead of deleting it; the loaders
			// then return no secret, although the inner prefs value remains.
			if (loginInfo.verifyCode != null
					&& loginInfo.verifyCode.length() > 0) {
				SdkManager.getLocalPrefs().remove(CLEANPWD_FLAG);
			} else {
				SdkManager.getLocalPrefs().putBoolean(CLEANPWD_FLAG, true);
			}

			// Only a complete mobile and code pair records registration, login type 1 and the
			// per-number code; the registered flag is set once and never reset here.
			if (loginInfo.mobile != null && loginInfo.mobile.length() > 0
					&& loginInfo.verifyCode != null
					&& loginInfo.verifyCode.length() > 0) {
				if (!SdkManager.getLocalPrefs()
						.contains(ALREADYREGISTED_FLAG)) {
					SdkManager.getLocalPrefs().putBoolean(
							ALREADYREGISTED_FLAG, true);
				}

				// 1: 验证码登录
				SdkManager.getLocalPrefs().putInt(LOGINTYPE_KEY, 1);

				SdkManager.getInnerPrefs()
						.putString(MOBILE_KEY, loginInfo.mobile);
				SdkManager.getInnerPrefs().putString(
						MOBILE_VERIFYCODE_KEY + loginInfo.mobile,
						loginInfo.verifyCode);
			}
		} catch (Exception e) {
			SdkManager
					.log("loginSetting.setMobileAndVerifyCode exception: "
							+ e.getMessage());
		}
	}

	/**
	 * 获取用户的手机号和验证吗，并存放于实体类LoginInfo中
	 * 
	 * @return 返回存放用户手机号和验证码的实体类LoginInfo
	 */
	public static LoginInfo loadMobileAndVerifyCode() {
		LoginInfo loginInfo = new LoginInfo();
		try {
			loginInfo.mobile = SdkManager.getLocalPrefs().getString(
					MOBILE_KEY, null);
			// Local prefs take priority; inner prefs supply the mobile only when none is stored
			// locally.
			if (loginInfo.mobile == null) {
				loginInfo.mobile = SdkManager.getInnerPrefs().getString(
						MOBILE_KEY, null);
			}

			// The clear flag is shared with saveMobileAndPwd, so saving an empty password also
			// hides the stored code here.
			if (loginInfo.mobile != null
					&& loginInfo.mobile.length() > 0
					&& !SdkManager.getLocalPrefs().getBoolean(CLEANPWD_FLAG, false)) {
				loginInfo.verifyCode = SdkManager.getInnerPrefs().getString(
						MOBILE_VERIFYCODE_KEY + loginInfo.mobile, null);
			}
		} catch (Exception e) {
			SdkManager
					.log("loginSetting.getMobileAndVerifyCode exception: "
							+ e.getMessage());
		}

		SdkManager.log("getMobileAndVerifyCode mobile:" + loginInfo.mobile
				+ " verifyCode:" + maskSecret(loginInfo.verifyCode));
		return loginInfo;
	}

	/**
	 * 获取指定手机号的验证吗
	 * 
	 * @param mobile 手机号
	 * @return 验证码
	 */
	public static String getMobileVerifyCode(String mobile) {
		String verifyCode = null;
		try {
			// Reads the inner prefs directly and ignores the clear flag, unlike the load methods.
			if (mobile != null && mobile.length() > 0) {
				verifyCode = SdkManager.getInnerPrefs().getString(
						MOBILE_VERIFYCODE_KEY + mobile, null);
			}
		} catch (Exception e) {
			SdkManager
					.log("loginSetting.getMobileVerifyCode exception: "
							+ e.getMessage());
		}

		SdkManager.log("getMobileVerifyCode mobile:" + mobile
				+ " verifyCode:" + maskSecret(verifyCode));
		return verifyCode;
	}

	/**
	 * 获取用户的手机号和密码，并存放于实体类LoginInfo中
	 * 
	 * @return 返回存放用户手机号和密码的实体类LoginInfo
	 */
	public static LoginInfo loadMobileAndPwd() {
		LoginInfo loginInfo = new LoginInfo();
		try {
			loginInfo.mobile = SdkManager.getLocalPrefs().getString(
					MOBILE_KEY, null);
			if (loginInfo.mobile == null) {
				loginInfo.mobile = SdkManager.getInnerPrefs().getString(
						MOBILE_KEY, null);
			}

			if (loginInfo.mobile != null
					&& loginInfo.mobile.length() > 0
					&& !SdkManager.getLocalPrefs().getBoolean(CLEANPWD_FLAG, false)) {
				// Same lookup as loadMobileAndVerifyCode, but under the password key prefix.
				loginInfo.pwd = SdkManager.getInnerPrefs().getString(
						PWD_KEY + loginInfo.mobile, null);
			}
		} catch (Exception e) {
			SdkManager.log("loginSetting.getMobileAndPwd exception: "
					+ e.getMessage());
		}

		SdkManager.log("getMobileAndPwd mobile:" + loginInfo.mobile
				+ " verifyCode:" + maskSecret(loginInfo.verifyCode));
		return loginInfo;
	}

	/**
	 * 获取指定用户账号的密码。
	 * 
	 * @param targetMobile 手机号
	 * @return 密码
	 */
	public static String getMobilePwd(String targetMobile) {
		String pwd = null;
		try {
			if (targetMobile != null && targetMobile.length() > 0) {
				pwd = SdkManager.getInnerPrefs().getString(
						PWD_KEY + targetMobile, null);
			}
		} catch (Exception e) {
			SdkManager.log("loginSetting.getMobilePwd exception: "
					+ e.getMessage());
		}

		SdkManager.log("getMobilePwd mobile:" + targetMobile + " pwd:" + maskSecret(pwd));
		return pwd;
	}

	/**
	 * 保存用户的手机号和密码，用于下次登录的时候，无需用户再次输入用户的信息
	 * 
	 * @param loginInfo 手机号码和密码
	 */
	public static void saveMobileAndPwd(LoginInfo loginInfo) {
		try {
			if (loginInfo == null) {
				loginInfo = new LoginInfo();
			}

			SdkManager.log("setPwd mobile:" + loginInfo.mobile
					+ " pwd:" + maskSecret(loginInfo.pwd));

			SdkManager.getLocalPrefs().putString(MOBILE_KEY, loginInfo.mobile);
			// Mirrors saveMobileAndVerifyCode: an empty password sets the clear flag, and only a
			// full pair stores login type 2 and the per-number password.
			if (loginInfo.pwd != null && loginInfo.pwd.length() > 0) {
				SdkManager.getLocalPrefs().remove(CLEANPWD_FLAG);
			} else {
				SdkManager.getLocalPrefs().putBoolean(CLEANPWD_FLAG, true);
			}

			if (loginInfo.mobile != null && loginInfo.mobile.length() > 0
					&& loginInfo.pwd != null && loginInfo.pwd.length() > 0) {
				if (!SdkManager.getLocalPrefs()
						.contains(ALREADYREGISTED_FLAG)) {
					SdkManager.getLocalPrefs().putBoolean(
							ALREADYREGISTED_FLAG, true);
				}

				// 2: 密码登录
				SdkManager.getLocalPrefs().putInt(LOGINTYPE_KEY, 2);

				SdkManager.getInnerPrefs()
						.putString(MOBILE_KEY, loginInfo.mobile);
				SdkManager.getInnerPrefs().putString(
						PWD_KEY + loginInfo.mobile, loginInfo.pwd);
			}
		} catch (Exception e) {
			SdkManager.log("loginSetting.setMobileAndPwd exception: "
					+ e.getMessage());
		}
	}

	/**
	 * 判断用户是否是注册用户
	 * 
	 * @return 是否已注册
	 */
	public static Boolean isAlreadyRegistedUser() {
		Boolean result = false;

		try {
			result = SdkManager.getLocalPrefs().getBoolean(
					ALREADYREGISTED_FLAG, false);
		} catch (Exception e) {
			SdkManager.log("loginSetting.isAlreadyRegistedUser exception: "
					+ e.getMessage());
		}

		return result;
	}

	/**
	 * 获取登录类型
	 * 
	 * @return 登录类型
	 */
	public static int getLoginType() {
		// Defaults to 1 when no complete pair has ever been saved.
		int loginType = 1;

		try {
			loginType = SdkManager.getLocalPrefs().getInt(LOGINTYPE_KEY, 1);
		} catch (Exception e) {
			SdkManager.log("loginSetting.getLoginType exception: "
					+ e.getMessage());
		}

		return loginType;
	}

	/**
	 * 判断用户本次获取的验证码是否与保存的验证码不同
	 * 
	 * @param targetMobile
	 *            用户手机号
	 * @param newVerifyCode
	 *            新的验证码
	 * @return 不同时返回true
	 */
	public static Boolean isVerifyCodeChanged(String targetMobile,
			String newVerifyCode) {
		// True when no code is stored for the number or the stored code differs from
		// newVerifyCode; a null newVerifyCode against a stored code also counts as changed.
		String oldVerifyCode = getMobileVerifyCode(targetMobile);
		Boolean result = !(oldVerifyCode != null
				&& oldVerifyCode != null && oldVerifyCode
					.equals(newVerifyCode));
		SdkManager.log("getLoginTypeParam mobile:" + targetMobile
				+ " verifyCode:" + maskSecret(oldVerifyCode) + " newVerifyCode:"
				+ result);
		return result;
	}

	/**
	 * 获得一个掩码的电话号码
	 * 
	 * @return 掩码后的电话号码
	 */
	public static String getMaskedMobile() {
		// Uses the mobile returned by loadMobileAndVerifyCode. Example: "12345678901" (11
		// characters) keeps "123", inserts "****" and appends the text from index 7, "8901",
		// giving "123****8901". Numbers of 8 characters or fewer are returned unmasked.
		LoginInfo loginInfo = LoginSetting.loadMobileAndVerifyCode();
		String targetMobile = null;
		if (loginInfo != null) {
			targetMobile = loginInfo.mobile;
			if (targetMobile != null && targetMobile.length() > 8) {
				targetMobile = targetMobile.substring(0,
						targetMobile.length() - 8)
						+ "****"
						+ targetMobile.substring(7);
			}
		}
		return targetMobile;
	}
}
