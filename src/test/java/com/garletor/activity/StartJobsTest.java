/*
 * Drives the app's start-up screens under Robolectric and checks what each step leaves behind: the
 * splash screen's stored preferences and next screen, the guide pager, the home tab host, its
 * broadcast receivers and the back-key exit. AppDriver, installed as a JUnit rule, supplies the
 * splash run, the built home activity, clock advancing and toast reading. The RealTabHost shadows
 * are registered next to the AppExit shadow below. That shadow's static exit list is shared by
 * every test, so setUp empties it before each one.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.fromSplash;
import static com.garletor.activity.AppDriver.run;
import static com.garletor.activity.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.e.a.AppExit;
import com.garletor.app.MyApp;
import com.garletor.loading.PayConfig;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import host.RealTabHost;

/** The start: splash, guide, home tabs, tab broadcasts, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartJobsTest.ShadowAppExit.class, RealTabHost.class, RealTabHost.RealTabSpec.class },
		instrumentedPackages = "com.e.a")
public class StartJobsTest {

	/** AppExit ends the JVM; here it records the call instead. */
	@Implements(AppExit.class)
	public static class ShadowAppExit {
		/**
		 * Static so the shadowed static exit method can reach it; holds each type argument in call
		 * order and keeps entries across tests until cleared.
		 */
		static List<Integer> exits = new ArrayList<Integer>();

		@Implementation
		protected static void exit(Context context, int type) {
			// Recording the type instead of running the real body lets a test assert how many
			// exits happened and with which type.
			exits.add(type);
		}
	}

	@Rule
	public final AppDriver driver = new AppDriver();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Without this, an exit recorded by an earlier test would break the isEmpty and
		// list-equality checks in backTwiceWithinThreeSecondsExits.
		ShadowAppExit.exits.clear();
	}

	// Collects the label text of every tab view in widget order so tests can compare the visible
	// tabs as a plain list; the cast means only a HomeTabActivity may be passed.
	private static List<String> tabs(Activity home) {
		TabWidget widget = ((HomeTabActivity) home).tabHost.getTabWidget();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < widget.getTabCount(); i++)
			names.add(((TextView) widget.getChildTabViewAt(i).findViewById(R.id.tab_widget_content)).getText().toString());
		return names;
	}

	@Test
	public void splashStoresTheStartupDataAndOpensTheGuideOnceThenHome() throws Exception {
		// The first splash run goes to the guide, while the second run in the same test goes
		// straight home, so the guide is shown only once.
		Intent first = fromSplash();
		assertEquals(Whatsnew.class.getName(), first.getComponent().getClassName());
		assertTrue(InfoPrefs.getString(app, "SPLASH_ICON", "").endsWith("icon1.png"));
		assertTrue(InfoPrefs.getString(app, "HOME_ACTIVITY", "").endsWith("icon11.png"));
		assertEquals("100200300", InfoPrefs.getString(app, "qqGroupNum", ""));
		// Only the key's length is checked, not its content.
		assertEquals(16, PayConfig.publicKey.length());

		assertEquals(HomeTabActivity.class.getName(), fromSplash().getComponent().getClassName());
	}

	@Test
	public void splashClosesWithAToastWhen131Fails() throws Exception {
		// The network is cut before the splash is built so its start-up request fails.
		AppDriver.offline();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The test waits until the splash finishes itself; a null next screen then shows that
		// nothing was launched after the failure.
		AppDriver.await(() -> splash.isFinishing());
		assertNull(AppDriver.nextScreen());
		assertEquals("请检查网络后重试", toast());
	}

	@Test
	public void guideHasThreePagesAndItsStartButtonOpensHome() throws Exception {
		// The guide is started with the intent the splash produced, so it receives the same extras
		// it would in the app.
		Whatsnew guide = Robolectric.buildActivity(Whatsnew.class, fromSplash()).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.whatsnew_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the last of the three pages and idles the main looper so the pager's posted
		// work runs before the start button is clicked.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.whats_start).performClick();
		assertEquals(HomeTabActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void homeRegistersTheDeviceAndSwitchesTabsByTapAndSwipe() throws Exception {
		// Set before home is built so that home's start-up registration sends this id.
		MyApp.deviceId = "device-1";
		HomeTabActivity home = AppDriver.home().get();
		AppDriver.Answer again = new AppDriver.Answer();
		// Activating the same id again and getting newDevice false shows that the server already
		// knew the id, which means home registered it on start.
		ServerApi.activateDevice(app, again, MyApp.deviceId, "0");
		JSONObject data = ((JSONObject) again.await().result).getJSONObject("data");
		assertFalse("124 was not sent on start", data.getBoolean("newDevice"));

		assertEquals(Arrays.asList("推荐", "礼包", "个人中心", "资讯", "夺宝"), tabs(home));
		// Tapping tab 2 moves the pager to page 2, and swiping the pager to page 1 selects tab 1,
		// so the two stay in sync in both directions.
		home.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
		assertEquals(2, home.viewPager.getCurrentItem());
		home.viewPager.setCurrentItem(1);
		assertEquals(1, home.tabHost.getCurrentTab());
	}

	@Test
	public void storeReviewModeShowsOnlyPacksAndMe() throws Exception {
		// Stored before home is built; with this value home builds only the two tabs checked
		// below.
		InfoPrefs.putString(app, "hideVersion", "Default,other|version_1.0");
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		assertEquals(Arrays.asList("礼包", "个人中心"), tabs(home));
	}

	@Test
	public void tabBroadcastsSelectPacksAndCloseTheOldHome() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		app.sendBroadcast(new Intent("TAB_PACKS"));
		// Broadcast receivers run on the main looper, so it must be idled before the tab and pager
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, home.tabHost.getCurrentTab());
		assertEquals(1, home.viewPager.getCurrentItem());

		app.sendBroadcast(new Intent("exitLogin"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
		// Advancing 3100 ms passes the 3 s window, so the next back press counts as a first press
		// again and must not exit; the press right after it, inside the new window, exits with
		// type 1.
		run(3100);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("a back after the 3 s reset exited", ShadowAppExit.exits.isEmpty());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList(1), ShadowAppExit.exits);
	}
}
