/*
 * Opens the pack centre with the installed-app list already in MyApp and waits until its list has
 * an adapter. It then checks that a single page of results leaves the footer's first child hidden,
 * and that a further loadMore does not move the pager past page 1.
 */
package com.garletor.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garletor.app.MyApp;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pack centre (95) pages until the server's pageCount. */
@RunWith(RobolectricTestRunner.class)
public class GamesPacksActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void theLastPageEndsThePaging() throws Exception {
		// as the splash stores them
		MyApp.installedApps = AppUtils.getUserApps(RuntimeEnvironment.getApplication());
		GamesPacksActivity packs = Robolectric.buildActivity(GamesPacksActivity.class).setup().get();
		ListView list = (ListView) packs.findViewById(R.id.list);
		AppDriver.await(() -> list.getAdapter() != null);
		// the catalog's 3 games having packs are page 1 of 1: the footer offers no more, and loading more asks for nothing
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
		packs.pager.loadMore();
		// A page still at 1 shows that loadMore did not advance past the server's last page.
		assertEquals(1, packs.pager.getPage());
	}
}
