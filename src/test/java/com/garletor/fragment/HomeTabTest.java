package com.garletor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletor.activity.CategoryActivity;
import com.garletor.activity.GamesPacksActivity;
import com.garletor.activity.HomeTabActivity;
import com.garletor.activity.SplashActivity;
import com.garletor.bean.SlideAd;
import com.garletor.loading.PayConfig;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** Job 5: the 推荐 tab shows the entries Splash stored icons for and the slide ads (40); an entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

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

	/** Lets background requests finish and the main looper run, the clock moving by millis in all. */
	private static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void homeTabShowsEntriesAndSlideAdsAndOpensTheirScreens() throws Exception {
		InfoPrefs.putString3(app, "version", "1.0");
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			run(50);
			next = shadowOf(app).getNextStartedActivity();
		}
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
		HomeFragment tab = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof HomeFragment)
				tab = (HomeFragment) f;
		ViewPager banner = (ViewPager) ((ViewGroup) tab.getView().findViewById(R.id.sib_simple_usage)).getChildAt(0);
		for (int i = 0; i < 100 && banner.getAdapter() == null; i++)
			run(50);
		// one slide per catalog game having packs, titled with its name
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals("Sample Quest", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(1)).getText().toString());

		ViewGroup entries = (ViewGroup) tab.getView().findViewById(R.id.entries);
		assertEquals(9, entries.getChildCount());
		assertEquals("游戏分类", ((TextView) entries.getChildAt(5).findViewById(R.id.name)).getText().toString());
		entries.getChildAt(5).performClick();
		Intent category = shadowOf(home).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
		Robolectric.buildActivity(CategoryActivity.class, category).setup();

		// the pack centre entry hands the slide ads on to its own banner
		entries.getChildAt(0).performClick();
		Intent packs = shadowOf(home).getNextStartedActivity();
		assertEquals(GamesPacksActivity.class.getName(), packs.getComponent().getClassName());
		assertEquals(3, ((List<?>) packs.getSerializableExtra("adsData")).size());
		assertEquals(1, ((SlideAd) ((List<?>) packs.getSerializableExtra("adsData")).get(0)).getGameId());
		Robolectric.buildActivity(GamesPacksActivity.class, packs).setup();
	}
}
