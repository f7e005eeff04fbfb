/*
 * Opens the 礼包 page of HomeTabActivity's pager and waits for PacksFragment3 to load its packs. It
 * then checks the first row's texts, the extras that a row click passes to PacksDetailActivity,
 * and that the share view opens GameSearchActivity in pack-search mode. Each started intent is
 * also used to set up its activity.
 */
package com.garletor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.activity.AppDriver;
import com.garletor.activity.GameSearchActivity;
import com.garletor.activity.HomeTabActivity;
import com.garletor.activity.PacksDetailActivity;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 礼包 tab lists the pack centre (95); a row opens its packs, search opens the pack search. */
@RunWith(RobolectricTestRunner.class)
public class PacksTabTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void packsTabListsThePackCentreAndOpensPacksAndSearch() throws Exception {
		// Both permissions are granted before HomeTabActivity is created, so the screens start
		// with them already held.
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		HomeTabActivity home = AppDriver.home().get();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		// The pager was moved to item 1 just before, which brings up PacksFragment3.
		PacksFragment3 tab = AppDriver.tab(home, PacksFragment3.class);
		// The test polls the fragment's packs field until the list has been filled.
		AppDriver.await(() -> !tab.packs.isEmpty());
		ListView list = (ListView) tab.getView().findViewById(R.id.list);
		// the banner header and the paging footer around the catalog's 3 games having packs
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The first position after the header views holds the first game's row, built straight
		// from the adapter.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Sample Quest", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("礼包种类：1种", ((TextView) row.findViewById(R.id.packs_count)).getText().toString());
		assertEquals("最新礼包：Sample Quest 新手礼包", ((TextView) row.findViewById(R.id.new_packs)).getText().toString());

		row.findViewById(R.id.main_view).performClick();
		Intent packs = shadowOf(home).getNextStartedActivity();
		assertEquals(PacksDetailActivity.class.getName(), packs.getComponent().getClassName());
		// The row click passes the game's id and name as the gameId and gameName extras.
		assertEquals(1, packs.getIntExtra("gameId", 0));
		assertEquals("Sample Quest", packs.getStringExtra("gameName"));
		Robolectric.buildActivity(PacksDetailActivity.class, packs).setup();

		tab.getView().findViewById(R.id.share).performClick();
		// The share view opens the search screen with the extra flag set to "packs_search".
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(GameSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("packs_search", search.getStringExtra("flag"));
		Robolectric.buildActivity(GameSearchActivity.class, search).setup();
	}
}
