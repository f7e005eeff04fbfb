/*
 * Drives the 夺宝 tab of HomeTabActivity. It waits for the grid, checks the 人气 page of four, then
 * pulls up for a fifth row. It also checks that a banner slide opens its lot, that 最新 and 即将揭晓
 * reload the same grid, and that the question view opens the FAQ. Rows are read either through
 * row(), which builds them from the adapter, or as the grid's laid-out child when live countdown
 * text is needed.
 */
package com.garletor.fragment;

import static com.garletor.activity.AppDriver.text;
import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.AppDriver.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabWidget;

import com.garletor.activity.AppDriver;
import com.garletor.activity.DbProblemsActivity;
import com.garletor.activity.HomeTabActivity;
import com.garletor.activity.IndianaActivity;
import com.garletor.bean.Indiana;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.RealTabHost;

/** The 夺宝 tab: banner (148), the four lists (140) with paging and the 即将揭晓 countdown, the FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class ShopTabTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/** The row's views as the grid shows them. */
	private static View row(GridView grid, int position) {
		// Building the row from the adapter gives its views even when the grid has not laid that
		// position out.
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Scrolls the list to its end and drags up there, which asks for the next page. */
	private static void pullUp(View view) {
		((ViewGroup) view).getChildAt(0).scrollTo(0, Integer.MAX_VALUE / 2);
		// The down and up events share a start time; the up comes 100 ms later and 300 px higher,
		// which is the upward drag that asks for the next page.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void theShopTabShowsTheBannerListsPagesCountdownAndFaq() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		// Clicking tab index 4 just before selects the shop tab whose IndianaFragment view is used
		// here.
		View shop = AppDriver.tab(home, IndianaFragment.class).getView();
		GridView grid = (GridView) shop.findViewById(R.id.gridView);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

		// 人气: the most shares sold first, a page of 4; a drag up brings the fifth
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Sample Phone", text(row(grid, 0), R.id.title));
		assertEquals("66%", text(row(grid, 0), R.id.progress_count));
		pullUp(shop.findViewById(R.id.scroll_view));
		// After the pull-up, a second page adds one row to the four already shown.
		await(() -> grid.getAdapter().getCount() == 5);

		ViewPager banner = (ViewPager) ((ViewGroup) shop.findViewById(R.id.sib_simple_usage)).getChildAt(0);
		assertEquals(2, banner.getAdapter().getCount());
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		// Instantiating slide 0 creates its view, and clicking it opens IndianaActivity with the
		// lot passed as a serializable Indiana.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(IndianaActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Sample Phone", ((Indiana) open.getSerializableExtra("indiana")).getName());

		// 最新: the issues opened at the start come before the seeded one
		shop.findViewById(R.id.zx).performClick();
		// The 最新 list also shows a page of four, but its first row is no longer the 人气 leader.
		await(() -> grid.getAdapter().getCount() == 4 && !"Sample Phone".equals(text(row(grid, 0), R.id.title)));

		// 即将揭晓: the filled issue counts down to its draw
		shop.findViewById(R.id.jx).performClick();
		await(() -> grid.getAdapter().getCount() == 1);
		run(200);
		// This reads the grid's laid-out child rather than a fresh row view, so the text that the
		// running countdown has written is what gets checked.
		View waiting = grid.getChildAt(0);
		assertEquals("期号：30001", text(waiting, R.id.number));
		// The pattern accepts hours 00 or 01, two-digit minutes and any digits after that; on
		// failure the assertion message shows the actual text.
		assertTrue(text(waiting, R.id.time), text(waiting, R.id.time).matches("0[01]:\\d\\d:\\d+"));

		shop.findViewById(R.id.question).performClick();
		assertEquals(DbProblemsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
