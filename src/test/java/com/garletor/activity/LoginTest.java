package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garletor.util.InfoPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account job 1: log in with mobile and password (126). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void passwordLoginStoresTheSessionTheServerIssued() throws Exception {
		AppDriver.login();
		assertTrue(InfoPrefs.getBoolean2(app, "isLoginApp", false));
		assertEquals(1001, InfoPrefs.getInt2(app, "u", 0));
		assertEquals(driver.server.sessions.get(1001), InfoPrefs.getString2(app, "t", null));
		assertEquals("样例用户", InfoPrefs.getString2(app, "nicheng", null));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		assertTrue(!AppDriver.login(AppDriver.MOBILE, "wrong-pass").isFinishing());
		assertEquals("密码错误", AppDriver.toast());
	}
}
