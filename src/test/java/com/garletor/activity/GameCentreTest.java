package com.garletor.activity;

import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.AppDriver.nextScreen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.fragment.HomeFragment;
import com.torlelia.tuiguang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 8's game-centre jobs, each from the start through the 推荐 tab (HomeFragment) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/** Starts the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the view and starts the screen it opens. */
	static <T extends Activity> T tap(View view) throws Exception {
		view.performClick();
		return open(nextScreen());
	}

	/** From the start, the 推荐 tab's link or entry with that text. */
	static View homeLink(String text) throws Exception {
		View home = AppDriver.tab(AppDriver.home().get(), HomeFragment.class).getView();
		ArrayList<View> found = new ArrayList<View>();
		home.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View link = found.get(0);
		while (!link.hasOnClickListeners())
			link = (View) link.getParent();
		return link;
	}

	/** Runs until the list shows rows, then gives the text of that view in each row. */
	static List<String> rows(ListView list, int id) throws Exception {
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		List<String> texts = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	/** Taps the list's "load more" footer and runs until the list has more rows; false when it offers none. */
	static boolean loadMore(ListView list) throws Exception {
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		if (more.getVisibility() != View.VISIBLE)
			return false;
		int count = list.getAdapter().getCount();
		more.performClick();
		await(() -> list.getAdapter().getCount() > count);
		return true;
	}

	@Test
	public void categoriesShowTheirGamesAndACategoryPagesItsGames() throws Exception {
		CategoryActivity categories = tap(homeLink("游戏分类"));
		ListView list = (ListView) categories.findViewById(R.id.listView);
		assertEquals(Arrays.asList("角色扮演", "休闲益智", "策略", "普通游戏"), rows(list, R.id.category_name));
		ViewGroup normal = (ViewGroup) list.getAdapter().getView(4, null, list);
		assertEquals(4, ((ViewGroup) normal.findViewById(R.id.line_view)).getChildCount());

		CategoryGameActivity games = tap(normal.findViewById(R.id.more));
		assertEquals("普通游戏", ((TextView) games.findViewById(R.id.title_name)).getText().toString());
		ListView gameList = (ListView) games.findViewById(R.id.listView);
		assertEquals(10, rows(gameList, R.id.game_name).size());
		assertEquals(true, loadMore(gameList));
		assertEquals(11, rows(gameList, R.id.game_name).size());
		assertEquals(false, loadMore(gameList));
	}
}
