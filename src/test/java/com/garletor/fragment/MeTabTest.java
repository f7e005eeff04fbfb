package com.garletor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garletor.activity.BenLoginActivity;
import com.garletor.activity.HomeTabActivity;
import com.garletor.activity.SplashActivity;
import com.garletor.loading.PayConfig;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.StandInServer;
import host.RealTabHost;

/** Job 7: the 个人中心 tab shows "请登录" and zeros logged out (an entry opens the login), the 129/89 summary logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class MeTabTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
		PayConfig.publicKey = null;
	}

	/** Lets background requests finish and the main looper run; returns the next activity the app started. */
	private Intent run(long millis) throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void meTabShowsTheSummaryOnlyWhenLoggedIn() throws Exception {
		InfoPrefs.putString3(app, "version", "1.0");
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++)
			next = run(50);
		ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class, next).setup();
		HomeTabActivity home = controller.get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		View me = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof MeFragment)
				me = f.getView();
		assertEquals("请登录", text(me, R.id.tv_title_username));
		assertEquals("0.00", text(me, R.id.balance));
		assertEquals("0.00", text(me, R.id.all_income));
		assertEquals("0.00", text(me, R.id.today_income));
		assertEquals("0", text(me, R.id.yq_friends));
		me.findViewById(R.id.message).performClick();
		assertEquals(BenLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// a login as the app stores it, for the catalog's sample user
		server.sessions.put(1001, "token-1001");
		InfoPrefs.putInt2(app, "u", 1001);
		InfoPrefs.putString3(app, "t", "token-1001");
		InfoPrefs.putString3(app, "mobile", "13800138000");
		InfoPrefs.putBoolean2(app, "isLoginApp", true);
		controller.pause().resume();
		for (int i = 0; i < 200 && text(me, R.id.balance).equals("0.00"); i++)
			run(50);
		assertEquals("138****8000", text(me, R.id.tv_title_username));
		assertEquals("12.50", text(me, R.id.balance));
		assertEquals("12.50", text(me, R.id.all_income));
		assertEquals("3.50", text(me, R.id.today_income));
		assertEquals("2", text(me, R.id.yq_friends));
		for (int i = 0; i < 200 && me.findViewById(R.id.hz_icon).getVisibility() != View.VISIBLE; i++)
			run(50);
		assertEquals(View.VISIBLE, me.findViewById(R.id.hz_icon).getVisibility());
	}
}
