/*
 * Checks the MeFragment tab in three states: logged out, logged in, and holding a login whose
 * session the server no longer keeps. storeLogin writes the login keys straight into InfoPrefs,
 * and the fake server's sessions map decides whether the stored token is accepted. After any
 * change to the stored login, the controller is paused and resumed so the tab rereads it.
 */
package com.garletor.fragment;

import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TabWidget;

import com.garletor.activity.AppDriver;
import com.garletor.activity.BenLoginActivity;
import com.garletor.activity.HomeTabActivity;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.RealTabHost;

/**
 * The 个人中心 tab shows "请登录" and zeros logged out (an entry opens the login), the 129/89 summary logged in;
 * an expired session is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class MeTabTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private final Application app = RuntimeEnvironment.getApplication();

	// Clicking tab index 2 selects the 个人中心 tab before its fragment is looked up.
	private static View meTab(HomeTabActivity home) {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		return AppDriver.tab(home, MeFragment.class).getView();
	}

	/** A login as the app stores it, for the catalog's sample user. */
	private void storeLogin(String token) {
		InfoPrefs.putInt(app, "u", 1001);
		InfoPrefs.putString(app, "t", token);
		InfoPrefs.putString(app, "mobile", "13800138000");
		// Setting isLoginApp to true marks the app as logged in; whether the token is honoured
		// depends on driver.server.sessions.
		InfoPrefs.putBoolean(app, "isLoginApp", true);
	}

	@Test
	public void meTabShowsTheSummaryOnlyWhenLoggedIn() throws Exception {
		ActivityController<HomeTabActivity> controller = AppDriver.home();
		HomeTabActivity home = controller.get();
		View me = meTab(home);
		assertEquals("请登录", text(me, R.id.tv_title_username));
		assertEquals("0.00", text(me, R.id.balance));
		assertEquals("0.00", text(me, R.id.all_income));
		assertEquals("0.00", text(me, R.id.today_income));
		assertEquals("0", text(me, R.id.yq_friends));
		me.findViewById(R.id.message).performClick();
		// While logged out, clicking the message view opens the login screen.
		assertEquals(BenLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The server must hold this exact token for user 1001, otherwise the login is treated as
		// expired, as the second test shows.
		driver.server.sessions.put(1001, "token-1001");
		storeLogin("token-1001");
		// Pausing and resuming makes the tab reload with the login that storeLogin just wrote.
		controller.pause().resume();
		AppDriver.await(() -> !text(me, R.id.balance).equals("0.00"));
		// The mobile 13800138000 is shown masked, with its first three and last four digits kept.
		assertEquals("138****8000", text(me, R.id.tv_title_username));
		assertEquals("12.50", text(me, R.id.balance));
		assertEquals("12.50", text(me, R.id.all_income));
		assertEquals("3.50", text(me, R.id.today_income));
		assertEquals("2", text(me, R.id.yq_friends));
		// hz_icon becomes visible on its own schedule after the balances, so it is awaited
		// separately.
		AppDriver.await(() -> me.findViewById(R.id.hz_icon).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, me.findViewById(R.id.hz_icon).getVisibility());
	}

	@Test
	public void anExpiredSessionIsClearedAndTheTabShowsLoggedOutAgain() throws Exception {
		// a login the server no longer holds: 89 answers 100000
		storeLogin("token-expired");
		ActivityController<HomeTabActivity> controller = AppDriver.home();
		View me = meTab(controller.get());
		// The stored mobile shows at once, before the server has rejected the token.
		assertEquals("138****8000", text(me, R.id.tv_title_username));
		// The default of true means a missing key does not end the wait; only a stored false does.
		AppDriver.await(() -> !InfoPrefs.getBoolean(app, "isLoginApp", true));
		// Clearing the session resets u to 0 and t to an empty string.
		assertEquals(0, InfoPrefs.getInt(app, "u", -1));
		assertEquals("", InfoPrefs.getString(app, "t", null));
		// The tab only shows the logged-out title again after a pause and resume makes it reread
		// the cleared login.
		controller.pause().resume();
		assertEquals("请登录", text(me, R.id.tv_title_username));
	}
}
