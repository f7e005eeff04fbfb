package com.garletor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.activity.GameSearchActivity;
import com.garletor.activity.HomeTabActivity;
import com.garletor.activity.PacksDetailActivity;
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

import backend.StandInServer;

/** Job 6: the 礼包 tab lists the pack centre (95); a row opens its packs, search opens the pack search. */
@RunWith(RobolectricTestRunner.class)
public class PacksTabTest {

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
	public void packsTabListsThePackCentreAndOpensPacksAndSearch() throws Exception {
		InfoPrefs.putString3(app, "version", "1.0");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			run(50);
			next = shadowOf(app).getNextStartedActivity();
		}
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		PacksFragment3 tab = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof PacksFragment3)
				tab = (PacksFragment3) f;
		for (int i = 0; i < 100 && tab.packs.isEmpty(); i++)
			run(50);
		ListView list = (ListView) tab.getView().findViewById(R.id.list);
		// the banner header and the paging footer around the catalog's 3 games having packs
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Sample Quest", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("礼包种类：1种", ((TextView) row.findViewById(R.id.packs_count)).getText().toString());
		assertEquals("最新礼包：Sample Quest 新手礼包", ((TextView) row.findViewById(R.id.new_packs)).getText().toString());

		row.findViewById(R.id.main_view).performClick();
		Intent packs = shadowOf(home).getNextStartedActivity();
		assertEquals(PacksDetailActivity.class.getName(), packs.getComponent().getClassName());
		assertEquals(1, packs.getIntExtra("gameId", 0));
		assertEquals("Sample Quest", packs.getStringExtra("gameName"));
		Robolectric.buildActivity(PacksDetailActivity.class, packs).setup();

		tab.getView().findViewById(R.id.share).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(GameSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("packs_search", search.getStringExtra("flag"));
		Robolectric.buildActivity(GameSearchActivity.class, search).setup();
	}
}
