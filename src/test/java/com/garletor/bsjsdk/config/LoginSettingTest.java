/*
 * Checks that LoginSetting stores a mobile number together with either a password or a verify code
 * and returns them unchanged; each test runs after SdkManager is initialised in initSdk.
 */
package com.garletor.bsjsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garletor.bsjsdk.profile.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSettingTest {

	@Before
	public void initSdk() {
		SdkManager.init(RuntimeEnvironment.getApplication(), false);
	}

	@Test
	public void remembersLastPasswordLogin() {
		LoginSetting.LoginInfo info = new LoginSetting.LoginInfo();
		info.setMobile("13812345678");
		info.setPwd("secret");
		LoginSetting.saveMobileAndPwd(info);

		LoginSetting.LoginInfo loaded = LoginSetting.loadMobileAndPwd();
		assertEquals("13812345678", loaded.getMobile());
		assertEquals("secret", loaded.getPwd());
		// Saving with a password makes getLoginType report 2 and marks the user as already
		// registered.
		assertEquals(2, LoginSetting.getLoginType());
		assertTrue(LoginSetting.isAlreadyRegistedUser());
	}

	@Test
	public void logoutKeepsMobileAndDropsCode() {
		LoginSetting.LoginInfo info = new LoginSetting.LoginInfo();
		info.setMobile("13812345678");
		info.setVerifyCode("4321");
		LoginSetting.saveMobileAndVerifyCode(info);

		// what PersonalInfoLogoutListener does for a code login
		LoginSetting.LoginInfo saved = LoginSetting.loadMobileAndVerifyCode();
		assertEquals("4321", saved.getVerifyCode());
		// Only the code is cleared before the second save, so that save must overwrite the stored
		// code with null while the mobile survives.
		saved.setVerifyCode(null);
		LoginSetting.saveMobileAndVerifyCode(saved);

		LoginSetting.LoginInfo loaded = LoginSetting.loadMobileAndVerifyCode();
		assertEquals("13812345678", loaded.getMobile());
		assertNull(loaded.getVerifyCode());
	}
}
