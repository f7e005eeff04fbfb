/*
 * Starts HomeTabActivity through AppDriver and takes its HomeFragment. It waits until the banner
 * has an adapter, then checks the slide count and the first title. It also checks the nine entries
 * and the intents that the category and pack-centre entries start. Each started intent is used to
 * build and set up its activity, so those screens must start from the extras they were given.
 */
package com.garletor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletor.activity.AppDriver;
import com.garletor.activity.CategoryActivity;
import com.garletor.activity.GamesPacksActivity;
import com.garletor.activity.HomeTabActivity;
import com.garletor.bean.SlideAd;
import com.torlelia.tuiguang.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 推荐 tab shows the entries Splash stored icons for and the slide ads (40); an entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void homeTabShowsEntriesAndSlideAdsAndOpensTheirScreens() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		HomeFragment tab = AppDriver.tab(home, HomeFragment.class);
		// The ViewPager is the first child of the sib_simple_usage view.
		ViewPager banner = (ViewPager) ((ViewGroup) tab.getView().findViewById(R.id.sib_simple_usage)).getChildAt(0);
		// The banner's adapter is null until the slide ads are loaded, so the test polls for it
		// before counting slides.
		AppDriver.await(() -> banner.getAdapter() != null);
		// one slide per catalog game having packs, titled with its name
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals("Sample Quest", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(1)).getText().toString());

		ViewGroup entries = (ViewGroup) tab.getView().findViewById(R.id.entries);
		assertEquals(9, entries.getChildCount());
		// Child 5 of the nine entries is the 游戏分类 entry; clicking it should start
		// CategoryActivity.
		assertEquals("游戏分类", ((TextView) entries.getChildAt(5).findViewById(R.id.name)).getText().toString());
		entries.getChildAt(5).performClick();
		Intent category = shadowOf(home).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
		// Setting up CategoryActivity from the captured intent shows that it can start with what
		// the entry put in it.
		Robolectric.buildActivity(CategoryActivity.class, category).setup();

		// the pack centre entry hands the slide ads on to its own banner
		entries.getChildAt(0).performClick();
		Intent packs = shadowOf(home).getNextStartedActivity();
		assertEquals(GamesPacksActivity.class.getName(), packs.getComponent().getClassName());
		assertEquals(3, ((List<?>) packs.getSerializableExtra("adsData")).size());
		// The slide list travels as a serializable List of SlideAd, and the first ad carries game
		// id 1.
		assertEquals(1, ((SlideAd) ((List<?>) packs.getSerializableExtra("adsData")).get(0)).getGameId());
		Robolectric.buildActivity(GamesPacksActivity.class, packs).setup();
	}
}
