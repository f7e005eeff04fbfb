/*
 * Drives password login, SMS-code login, registration and password reset under Robolectric against
 * the AppDriver's server. The server's sessions and smsCodes maps let a test read the token it
 * issued and the code a send produced. Input goes in through AppDriver.type, and click returns a
 * toast text that each test compares with the expected message. next(Class) builds the screen the
 * previous step started, and InfoPrefs keys show what the app stored.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.type;
import static com.garletor.activity.AppDriver.text;
import static com.garletor.activity.AppDriver.click;
import static com.garletor.activity.AppDriver.next;
import static com.garletor.activity.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garletor.util.InfoPrefs;
import com.garletor.util.SmsCodeReaderTest;
import com.torlelia.tuiguang.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * Log in with a password (126) or an SMS code (48, 78), register (78, 125) and reset a forgotten
 * password (127), through BenLoginActivity and UpdatePwdActivity as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void passwordLoginStoresTheSessionTheServerIssuedAndRemembersTheMobile() throws Exception {
		AppDriver.login();
		assertTrue(InfoPrefs.getBoolean(app, "isLoginApp", false));
		assertEquals(1001, InfoPrefs.getInt(app, "u", 0));
		// The stored token must be the very session the server issued for user 1001.
		assertEquals(driver.server.sessions.get(1001), InfoPrefs.getString(app, "t", null));
		assertEquals("样例用户", InfoPrefs.getString(app, "nicheng", null));
		// A new login screen opens with the mobile of the last login already filled in.
		BenLoginActivity again = Robolectric.buildActivity(BenLoginActivity.class).setup().get();
		assertEquals(AppDriver.MOBILE, text(again, R.id.et_mobile));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		// A wrong password keeps the login screen open.
		assertTrue(!AppDriver.login(AppDriver.MOBILE, "wrong-pass").isFinishing());
		assertEquals("密码错误", AppDriver.toast());
	}

	@Test
	public void theLoginInputIsCheckedBeforeSending() throws Exception {
		assertEquals("请输入手机号码", toastOfLogin("", AppDriver.PASSWORD));
		assertEquals("请输入密码", toastOfLogin(AppDriver.MOBILE, ""));
		// A 10-digit number is rejected as a mobile number.
		assertEquals("您的手机号不正确", toastOfLogin("1380013800", AppDriver.PASSWORD));
		assertEquals("请输入6~20位密码", toastOfLogin(AppDriver.MOBILE, "abc12"));
		// Passwords of 5 and 21 characters are both rejected, so only 6 to 20 characters pass.
		assertEquals("请输入6~20位密码", toastOfLogin(AppDriver.MOBILE, "abcdefghij01234567890"));
		// None of these attempts got a session from the server.
		assertTrue(driver.server.sessions.isEmpty());
	}

	/**
	 * Attempts a login that the screen must reject and returns the toast it showed.
	 */
	private static String toastOfLogin(String mobile, String password) throws Exception {
		BenLoginActivity login = AppDriver.login(mobile, password);
		assertFalse(login.isFinishing());
		return toast();
	}

	@Test
	public void anSmsCodeCountsDownAndIsFilledInFromTheInbox() throws Exception {
		// The READ_SMS grant and the inbox provider registered under the sms authority let the
		// screen's SMS reader query messages.
		shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
		Robolectric.buildContentProvider(SmsCodeReaderTest.Inbox.class).create("sms");
		ActivityController<BenLoginActivity> screen = Robolectric.buildActivity(BenLoginActivity.class).setup();
		BenLoginActivity login = screen.get();
		// This switches the screen to code login.
		login.findViewById(R.id.btn_code_login).performClick();
		assertEquals("请输入手机号码", click(login, R.id.btn_send_code));
		type(login, R.id.et_mobile, "1390000123");
		assertEquals("您的手机号不正确", click(login, R.id.btn_send_code));
		type(login, R.id.et_mobile, AppDriver.MOBILE);
		assertEquals("验证码已发送，请注意查收", click(login, R.id.btn_send_code));
		AppDriver.run(1000);
		// One second into the 60-second countdown, the label reads 59s or 58s depending on where
		// the tick lands.
		assertTrue(text(login, R.id.btn_send_code).matches("5[89]s后重新发送"));
		String code = driver.server.smsCodes.get(AppDriver.MOBILE);
		SmsCodeReaderTest.Inbox.body = "您的验证码是" + code + "，5分钟内有效";
		// Notifying the inbox content URI wakes the reader, which takes the code out of the
		// message body.
		app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		AppDriver.run(100);
		assertEquals(code, text(login, R.id.et_verify));
		// Idling through the rest of the countdown restores the send button's label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", text(login, R.id.btn_send_code));
		// leaving the screen lets go of the SMS reader
		screen.destroy();
		// No observer is left on the SMS content URI once the screen is destroyed.
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
	}

	@Test
	public void aCodeLoginRegistersANewMobileWhichThenSetsItsPassword() throws Exception {
		String mobile = "13911112222";
		BenLoginActivity login = Robolectric.buildActivity(BenLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_code_login).performClick();
		type(login, R.id.et_mobile, mobile);
		assertEquals("验证码已发送，请注意查收", click(login, R.id.btn_send_code));
		type(login, R.id.et_verify, "wrong");
		assertEquals("验证码错误", click(login, R.id.btn_next));
		String code = driver.server.smsCodes.get(mobile);
		type(login, R.id.et_verify, code);
		// A correct code for an unknown mobile registers it, stores the mobile and finishes the
		// login screen.
		assertEquals("注册成功", click(login, R.id.btn_next));
		assertTrue(login.isFinishing());
		assertEquals(mobile, InfoPrefs.getString(app, "mobile", null));
		// The finish starts two screens: the password screen and then the home screen.
		UpdatePwdActivity setPwd = next(UpdatePwdActivity.class);
		assertEquals(HomeTabActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
		assertEquals("设置密码", text(setPwd, R.id.title_name));
		type(setPwd, R.id.et_one, "newpass1");
		type(setPwd, R.id.et_second, "newpass1");
		assertEquals("密码设置成功", click(setPwd, R.id.btn_complete));
		// Setting a password sets the ispassword flag, and a password login works right after.
		assertTrue(InfoPrefs.getBoolean(app, "ispassword", false));
		AppDriver.login(mobile, "newpass1");
		assertEquals("登录成功", toast());

		// a code is used once
		login = Robolectric.buildActivity(BenLoginActivity.class, new Intent().putExtra("back", true)).setup().get();
		assertEquals(mobile, text(login, R.id.et_mobile));
		type(login, R.id.et_verify, code);
		assertEquals("验证码错误", click(login, R.id.btn_next));
	}

	@Test
	public void registeringAsksForACodeThenAPasswordWithItsChecks() throws Exception {
		String mobile = "13922223333";
		BenLoginActivity login = Robolectric.buildActivity(BenLoginActivity.class).setup().get();
		login.findViewById(R.id.regist_user).performClick();
		UpdatePwdActivity regist = next(UpdatePwdActivity.class);
		assertEquals("注册帐号", text(regist, R.id.title_name));
		assertEquals("请输入手机号码", click(regist, R.id.btn_complete));
		type(regist, R.id.et_one, mobile);
		assertEquals("请输入验证码", click(regist, R.id.btn_complete));
		type(regist, R.id.et_one, "1392222333");
		// A 10-digit number is rejected before any code is sent, and no loading indicator is left
		// showing.
		assertEquals("您的手机号不正确", click(regist, R.id.send_code));
		assertFalse(AppDriver.loading(regist.getWindow().getDecorView()));
		type(regist, R.id.et_one, mobile);
		assertEquals("验证码已发送，请注意查收", click(regist, R.id.send_code));
		type(regist, R.id.et_verify, driver.server.smsCodes.get(mobile));
		regist.findViewById(R.id.btn_complete).performClick();
		// A valid code finishes the register screen, which then starts the screen that sets the
		// password.
		AppDriver.await(regist::isFinishing);

		UpdatePwdActivity setPwd = next(UpdatePwdActivity.class);
		type(setPwd, R.id.et_one, "secret1");
		type(setPwd, R.id.et_second, "secret2");
		assertEquals("两次密码不一致，请重新输入", click(setPwd, R.id.btn_complete));
		type(setPwd, R.id.et_one, "short");
		type(setPwd, R.id.et_second, "short");
		// The 5-character password is rejected even though both fields match.
		assertEquals("请输入6~20位密码", click(setPwd, R.id.btn_complete));
		type(setPwd, R.id.et_one, "secret1");
		type(setPwd, R.id.et_second, "secret1");
		assertEquals("注册成功", click(setPwd, R.id.btn_complete));
		assertEquals(HomeTabActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
		AppDriver.login(mobile, "secret1");
		assertEquals("登录成功", toast());
	}

	@Test
	public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
		BenLoginActivity login = Robolectric.buildActivity(BenLoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		UpdatePwdActivity forget = next(UpdatePwdActivity.class);
		assertEquals("忘记密码", text(forget, R.id.title_name));
		type(forget, R.id.et_one, AppDriver.MOBILE);
		assertEquals("验证码已发送，请注意查收", click(forget, R.id.send_code));
		type(forget, R.id.et_second, "renewed99");
		// The code is still missing at this point, so the reset is refused.
		assertEquals("请输入验证码", click(forget, R.id.btn_complete));
		type(forget, R.id.et_verify, driver.server.smsCodes.get(AppDriver.MOBILE));
		assertEquals("修改密码成功，请重新登录", click(forget, R.id.btn_complete));
		// After the reset, the old password fails and the new one logs in.
		AppDriver.login(AppDriver.MOBILE, AppDriver.PASSWORD);
		assertEquals("密码错误", toast());
		AppDriver.login(AppDriver.MOBILE, "renewed99");
		assertEquals("登录成功", toast());
	}
}
