/*
 * Drives the game-centre screens from end to end under Robolectric. Each test starts on the home
 * screen's 推荐 tab, finds a link by its visible text and clicks it. It then builds the activity
 * from the intent that the click queued and asserts on what that screen shows once the AppDriver's
 * server has answered. The AppDriver rule supplies the server, the home screen and the helpers
 * await, nextScreen, text and toast. The private helpers here chain a click to the screen it opens
 * (tap) and read the data rows that lie between a list's header and footer views (rows, loadMore).
 * A row is only read after rows() or await has waited for the adapter to fill, and loadMore
 * expects the footer to be the adapter's last item.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.AppDriver.nextScreen;
import static com.garletor.activity.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garletor.bean.Expect;
import com.garletor.fragment.CommentFragment;
import com.garletor.fragment.DetailFragment;
import com.garletor.fragment.GameInformationFragment;
import com.garletor.fragment.HomeFragment;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game-centre jobs, each from the start through the 推荐 tab (HomeFragment) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets its own driver; tests reach
	 * its server field to go back online, read sessions or read SMS codes.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	/** Starts the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component name, so an intent without a component fails
		// here with a NullPointerException. The unchecked cast is only checked where the caller
		// assigns the result, so a wrong screen type surfaces there as a ClassCastException.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume so its views exist before
		// the test reads them.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the view and starts the screen it opens. */
	private static <T extends Activity> T tap(View view) throws Exception {
		view.performClick();
		// Robolectric records the intent a click starts but does not launch it, so the screen is
		// built here from that recorded intent.
		return open(nextScreen());
	}

	/** From the start, the 推荐 tab's link or entry with that text. */
	private static View homeLink(String text) throws Exception {
		// Only the 推荐 tab fragment's view tree is searched, so a text that appears only on another
		// tab is not found.
		View home = AppDriver.tab(AppDriver.home().get(), HomeFragment.class).getView();
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any TextView whose text contains the query, ignoring case,
		// so the first match in tree order wins. found.get(0) throws when no view shows the text.
		home.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View link = found.get(0);
		// The matched view is usually a label inside a clickable container, so the loop climbs to
		// the first ancestor with a click listener. With no such ancestor, the climb ends in an
		// exception on a null or non-View parent.
		while (!link.hasOnClickListeners())
			link = (View) link.getParent();
		return link;
	}

	/** Runs until the list shows rows, then gives the text of that view in each row. */
	private static List<String> rows(ListView list, int id) throws Exception {
		// This waits for at least one data row. With one header and one footer, an adapter count
		// of 2 keeps waiting and a count of 3 passes.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		List<String> texts = new ArrayList<String>();
		// Only data rows are read: with 1 header, 12 items and 1 footer, i runs from 1 to 10,
		// giving 10 texts. Passing a null convertView inflates a fresh row each time, so the
		// list's on-screen children are not touched.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	/** Taps the list's "load more" footer and runs until the list has more rows; false when it offers none. */
	private static boolean loadMore(ListView list) throws Exception {
		// The footer is the adapter's last item, and its first child is taken as the "load more"
		// control.
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		// A hidden control means the last page is already shown, so nothing is clicked.
		if (more.getVisibility() != View.VISIBLE)
			return false;
		// The count is captured before the click so the wait compares against the rows there were
		// before the next page.
		int count = list.getAdapter().getCount();
		more.performClick();
		// This returns as soon as one more item exists, not when a whole page has arrived.
		await(() -> list.getAdapter().getCount() > count);
		return true;
	}

	@Test
	public void categoriesShowTheirGamesAndACategoryPagesItsGames() throws Exception {
		CategoryActivity categories = tap(homeLink("游戏分类"));
		ListView list = (ListView) categories.findViewById(R.id.listView);
		assertEquals(Arrays.asList("角色扮演", "休闲益智", "策略", "普通游戏"), rows(list, R.id.category_name));
		// Position 4 is the fourth category only when the list has a single header view, which
		// this test relies on.
		ViewGroup normal = (ViewGroup) list.getAdapter().getView(4, null, list);
		assertEquals(4, ((ViewGroup) normal.findViewById(R.id.line_view)).getChildCount());

		CategoryGameActivity games = tap(normal.findViewById(R.id.more));
		assertEquals("普通游戏", ((TextView) games.findViewById(R.id.title_name)).getText().toString());
		ListView gameList = (ListView) games.findViewById(R.id.listView);
		// The first page holds 10 games, loading more adds the 11th, and then the footer is
		// hidden, so a third request is never made.
		assertEquals(10, rows(gameList, R.id.game_name).size());
		assertTrue(loadMore(gameList));
		assertEquals(11, rows(gameList, R.id.game_name).size());
		assertFalse(loadMore(gameList));
	}

	@Test
	public void normalGamesArePagedFromCategory9() throws Exception {
		GamesActivity normal = tap(homeLink("普通游戏"));
		ListView list = (ListView) normal.findViewById(R.id.games_listView);
		assertEquals("Sample Farm", rows(list, R.id.game_name).get(0));
		assertEquals(10, rows(list, R.id.game_name).size());
		assertTrue(loadMore(list));
		// Index 10 is the first row of the second page.
		assertEquals("Sample Tetra", rows(list, R.id.game_name).get(10));
		assertFalse(loadMore(list));
	}

	@Test
	public void aNormalGamesPageThatFailedIsAskedForAgainByLoadMore() throws Exception {
		GamesActivity normal = tap(homeLink("普通游戏"));
		ListView list = (ListView) normal.findViewById(R.id.games_listView);
		assertEquals(10, rows(list, R.id.game_name).size());
		// The footer is clicked directly here rather than through loadMore, because a failed page
		// adds no rows and loadMore would wait for a growth that never comes.
		AppDriver.offline();
		// The toasts are cleared first so that the await below sees only the toast raised by the
		// failed page.
		ShadowToast.reset();
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请检查网络后重试", toast());

		// Back online, loadMore asks for the same page again, so the 11th row is the one the
		// failed request would have brought.
		driver.server.useAsProxy();
		assertTrue(loadMore(list));
		assertEquals(Arrays.asList("Sample Tetra"), rows(list, R.id.game_name).subList(10, 11));
	}

	@Test
	public void rebateGamesArePagedTheLastUpdatedFirst() throws Exception {
		GamesActivity rebate = tap(homeLink("最新更新"));
		assertEquals("最新更新", ((TextView) rebate.findViewById(R.id.title_name)).getText().toString());
		ListView list = (ListView) rebate.findViewById(R.id.games_listView);
		// The first five rows are checked in order because the order itself (most recently updated
		// first) is what this test proves.
		assertEquals(Arrays.asList("Sample Quest", "Sample Kingdom", "Sample Empire", "Sample Blocks", "Sample Pirates"),
				rows(list, R.id.game_name).subList(0, 5));
		assertTrue(loadMore(list));
		assertEquals(11, rows(list, R.id.game_name).size());
		assertFalse(loadMore(list));
	}

	@Test
	public void aNormalGameRowOpensItsDetailWithItsDiscussion() throws Exception {
		GamesActivity normal = tap(homeLink("普通游戏"));
		ListView list = (ListView) normal.findViewById(R.id.games_listView);
		// The call is only made to wait for rows; its result is not needed.
		rows(list, R.id.game_name);
		// A freshly built row view is clicked, so the detail only opens when the adapter puts the
		// click listener on the row itself; the ListView's item-click listener is never reached
		// this way.
		NormalGameDetailActivity detail = tap(list.getAdapter().getView(0, null, list));
		assertEquals("Sample Farm", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("8.0M", ((TextView) detail.findViewById(R.id.game_size)).getText().toString());
		assertEquals("55人下载", ((TextView) detail.findViewById(R.id.already_download)).getText().toString());
		detail.findViewById(R.id.btn_discuss).performClick();
		AppDriver.run(100);
		assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.containter) instanceof CommentFragment);
	}

	@Test
	public void searchShowsHotWordsSuggestsWhileTypingAndFindsGames() throws Exception {
		GameSearchActivity search = tap(homeLink("搜索"));
		LinearLayout hot = (LinearLayout) search.findViewById(R.id.show_hot);
		await(() -> hot.getChildCount() > 0);
		// The hot words are added as child TextViews of the layout, so the first child is the
		// first hot word.
		assertEquals("角色扮演", ((TextView) hot.getChildAt(0)).getText().toString());
		EditText keyword = (EditText) search.findViewById(R.id.title_search_edit);
		ListView results = (ListView) search.findViewById(R.id.search_listView);
		// an empty field and no hint keyword (the 推荐 tab gives none): a keyword is asked for, nothing is searched
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入关键词", toast());
		assertFalse(AppDriver.loading(search.getWindow().getDecorView()));
		assertEquals(View.VISIBLE, search.findViewById(R.id.scrollView1).getVisibility());
		keyword.setText("Sample!");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请去掉符号后重试", toast());
		assertFalse(AppDriver.loading(search.getWindow().getDecorView()));

		// Typing alone fills the results list with suggestions; no search tap is made.
		keyword.setText("drag");
		assertEquals(Arrays.asList("Sample Dragon"), rows(results, R.id.game_name));
		// The image loader's observer count is recorded before the search replaces the adapter, so
		// the check below can show that the old adapter stopped observing.
		int observers = ImageLoader.getInstance(search).countObservers();
		keyword.setText("策略");
		search.findViewById(R.id.btn_search).performClick();
		// This waits for exactly 3 rows, because the suggestion rows are still present and rows()
		// alone would return as soon as any row exists.
		await(() -> results.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("Sample Empire", "Sample Castle", "Sample Legion"), rows(results, R.id.game_name));
		// the replaced adapter follows the downloads no more
		assertEquals(observers, ImageLoader.getInstance(search).countObservers());
		keyword.setText("nothing");
		search.findViewById(R.id.btn_search).performClick();
		// A search with no hits shows the no_data view instead of rows.
		View noData = search.findViewById(R.id.no_data);
		await(() -> noData.getVisibility() == View.VISIBLE);
	}

	/** From the start: 游戏分类, then the first game of 角色扮演 (Sample Quest); its detail once it has loaded (94). */
	private static GameDetailActivity questDetail() throws Exception {
		return rolePlayingDetail(0, "Sample Quest");
	}

	/** From the start: 游戏分类, then that game of 角色扮演; its detail once it has loaded (94). */
	private static GameDetailActivity rolePlayingDetail(int index, String game) throws Exception {
		CategoryActivity categories = tap(homeLink("游戏分类"));
		ListView list = (ListView) categories.findViewById(R.id.listView);
		rows(list, R.id.category_name);
		// Position 1 is 角色扮演, the first category after the header, and index picks a game from
		// that category's strip.
		ViewGroup strip = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.line_view);
		GameDetailActivity detail = tap(strip.getChildAt(index));
		TextView name = (TextView) detail.findViewById(R.id.name);
		// The name is filled in by a later answer, so the comparison waits until it is non-empty.
		await(() -> name.getText().length() > 0);
		assertEquals(game, name.getText().toString());
		return detail;
	}

	/** The detail screen's tab fragment of that type, once shown. */
	private static <T extends Fragment> T page(GameDetailActivity detail, Class<T> type) throws Exception {
		// The pager's fragments are not all in the manager right away, so this waits until one of
		// the wanted type is present. If there are several, the first found is returned.
		await(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
		return detail.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
	}

	@Test
	public void gameDetailShowsFiguresServersTabsAndScreenshotsThatOpenFullScreen() throws Exception {
		GameDetailActivity detail = questDetail();
		assertEquals("返利20%", text(detail.getWindow().getDecorView(), R.id.game_rebate_rate));
		assertEquals("12.5M", text(detail.getWindow().getDecorView(), R.id.game_size));
		assertEquals("120人安装", text(detail.getWindow().getDecorView(), R.id.already_download));
		// the servers opening today and later: S6 today at 20:00, S7 tomorrow (S5 opened yesterday)
		ViewGroup servers = (ViewGroup) detail.findViewById(R.id.view);
		// Only servers opening today and later are listed, so the server that opened yesterday is
		// left out and two rows remain.
		assertEquals(2, servers.getChildCount());
		assertEquals("今天20:00", text(servers.getChildAt(0), R.id.time));
		// A server opening today shows 今天 with its time, while a later one shows its date in ISO
		// form, which is what LocalDate.toString() gives.
		assertEquals(LocalDate.now().plusDays(1).toString(), text(servers.getChildAt(1), R.id.time));
		ViewPager tabs = (ViewPager) detail.findViewById(R.id.viewpager);
		// There are four tabs, and index 3, the fourth, is the news tab.
		assertEquals(4, tabs.getAdapter().getCount());
		assertEquals("资讯", tabs.getAdapter().getPageTitle(3));

		ViewGroup shots = (ViewGroup) page(detail, DetailFragment.class).getView().findViewById(R.id.screenshots);
		assertEquals(3, shots.getChildCount());
		// Tapping the second screenshot opens the viewer on item 1, with all three screenshots
		// paged.
		DetailViewPager viewer = tap(shots.getChildAt(1));
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.screenshots_viewpager)).getCurrentItem());
		assertEquals(3, ((ViewPager) viewer.findViewById(R.id.screenshots_viewpager)).getAdapter().getCount());
	}

	/** Runs until the view's background is that drawable. */
	private static void awaitBackground(View view, int drawable) throws Exception {
		// Backgrounds are compared by ConstantState, because each inflation of a resource yields a
		// new Drawable, while Drawables from the same resource share one constant state.
		Drawable.ConstantState wanted = view.getResources().getDrawable(drawable).getConstantState();
		await(() -> view.getBackground() != null && wanted.equals(view.getBackground().getConstantState()));
		assertEquals(wanted, view.getBackground().getConstantState());
	}

	@Test
	public void aGamesNewsTabListsThatGamesArticlesOrNoData() throws Exception {
		GameDetailActivity detail = questDetail();
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(3);
		ListView list = (ListView) page(detail, GameInformationFragment.class).getView().findViewById(R.id.list);
		assertEquals(Arrays.asList("Sample Quest 新版本上线", "Sample Quest 周报 第4期", "Sample Quest 周报 第8期"), rows(list, R.id.title));
		// headerViewsCount + 1 is the second article row, and its click starts the article screen
		// with the title as an extra.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
		assertEquals("Sample Quest 周报 第4期", nextScreen().getStringExtra("title"));

		// The third game in the strip is used here because it has no articles.
		detail = rolePlayingDetail(2, "Sample Dragon");
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(3);
		View noData = page(detail, GameInformationFragment.class).getView().findViewById(R.id.no_data);
		// Both conditions are required, so a no_data view that shows while loading is still under
		// way does not pass.
		await(() -> noData.isShown() && !AppDriver.loading(noData.getRootView()));
	}

	@Test
	public void aUserLikesAGameAndTakesTheLikeBack() throws Exception {
		// The user logs in first so the like is sent on the user's behalf; without it the like
		// asks for a login instead.
		AppDriver.login();
		GameDetailActivity detail = questDetail();
		View like = detail.findViewById(R.id.like);
		like.performClick();
		awaitBackground(like, R.drawable.zan_hover);
		// Both like controls on the detail screen switch to the liked background.
		awaitBackground(detail.findViewById(R.id.like1), R.drawable.zan_hover);
		like.performClick();
		// A second click takes the like back and restores the plain background.
		awaitBackground(like, R.drawable.like);
	}

	@Test
	public void loggedOutTheCommentsShowButLikingAndCommentingAskForALogin() throws Exception {
		GameDetailActivity detail = questDetail();
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
		ListView comments = (ListView) page(detail, CommentFragment.class).getView().findViewById(R.id.list_view);
		assertEquals(Arrays.asList("挺好玩的，就是有点耗电", "画面很好，玩法丰富"), rows(comments, R.id.content));
		detail.findViewById(R.id.like).performClick();
		assertEquals("请先登录", toast());
		detail.findViewById(R.id.detail_game_comment).performClick();
		assertEquals("请登录后再评论", toast());
		// A comment without a login also starts the login screen, while a like without a login
		// shows only the toast.
		assertEquals(BenLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void aRatedCommentIsCheckedPostedAndShownWithTheNewRating() throws Exception {
		AppDriver.login();
		GameDetailActivity detail = questDetail();
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
		ListView list = (ListView) page(detail, CommentFragment.class).getView().findViewById(R.id.list_view);
		assertEquals(Arrays.asList("挺好玩的，就是有点耗电", "画面很好，玩法丰富"), rows(list, R.id.content));
		// Position 1 holds the rating summary. For a header position, the wrapping adapter returns
		// the header view itself, so this reference shows later updates, which the wait after
		// posting relies on.
		View header = list.getAdapter().getView(1, null, list);
		assertEquals("4.5", text(header, R.id.avg));
		assertEquals("共 2 人", text(header, R.id.total));

		detail.findViewById(R.id.detail_game_comment).performClick();
		// The latest dialog is the comment dialog that the tap just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok).performClick();
		// The first OK press, before any rating is set, is rejected for the missing rating.
		assertEquals("您还没有给游戏评分哦", ShadowToast.getTextOfLatestToast());
		((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
		EditText content = (EditText) dialog.findViewById(R.id.et_comment);
		content.setText("好玩ok");
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("评论字数不足，请输入4-100个字符", ShadowToast.getTextOfLatestToast());
		content.setText("关卡设计很用心");
		dialog.findViewById(R.id.ok).performClick();
		// This waits for both the third row and the updated total, because the list and the
		// summary are refreshed separately.
		await(() -> rows(list, R.id.content).size() == 3 && text(header, R.id.total).equals("共 3 人"));
		assertEquals("添加评论成功 ", toast());
		assertEquals("关卡设计很用心", rows(list, R.id.content).get(0));
		assertTrue(rows(list, R.id.author).get(0).startsWith("样例用户 在 " + LocalDate.now()));
		// The new average is (4.5 × 2 + 4) / 3 = 13 / 3 ≈ 4.33, shown with one decimal as 4.3.
		assertEquals("4.3", text(header, R.id.avg));
	}

	@Test
	public void aLaterPageOfCommentsReachesTheList() throws Exception {
		AppDriver.login();
		// Ten comments are posted through the API before the screen opens, each awaited so they
		// arrive in order. With the two existing comments that makes 12, so the first page of 10
		// leaves 2 for the next page.
		for (int i = 0; i < 10; i++) {
			AppDriver.Answer posted = new AppDriver.Answer();
			ServerApi.submitGameComment(RuntimeEnvironment.getApplication(), posted, 1, 5, "第" + i + "条好评");
			posted.await();
		}
		GameDetailActivity detail = questDetail();
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
		ListView list = (ListView) page(detail, CommentFragment.class).getView().findViewById(R.id.list_view);
		assertEquals(10, rows(list, R.id.content).size());
		// A one-element array lets the anonymous observer change a count that the enclosing method
		// then reads.
		int[] told = { 0 };
		// The observer is registered after the first page, so it counts only the changes that
		// later pages bring.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0]++;
			}
		});
		assertTrue(loadMore(list));
		assertEquals(12, rows(list, R.id.content).size());
		// the list is told of the rows once both answers of the page are in
		await(() -> told[0] > 0);
	}

	@Test
	public void theVipLogoExplainsTheGamesPrivilege() throws Exception {
		VipActivity vip = tap(questDetail().findViewById(R.id.game_vip_logo));
		assertEquals("充值满100元返利20%平台币", text(vip.getWindow().getDecorView(), R.id.tv_tq2_2));
	}

	/** Installs an app of that package and version on the device, as its package manager lists it. */
	private static void install(String packageName, String version) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.versionName = version;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		// The package goes into Robolectric's shadow package manager, so the app's queries for
		// installed packages see it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	@Test
	public void myGamesAreTheInstalledCatalogGamesWithTheirUpdateState() throws Exception {
		// The quest game's installed version gets 打开 and the kingdom game's gets 更新, while the
		// third package is not a catalog game and is left out of the list.
		install("com.example.samplequest", "1.0.0");
		install("com.example.samplekingdom", "2.0.0");
		install("com.example.other", "1.0");
		MyGameActivity mine = tap(homeLink("我的游戏"));
		ListView list = (ListView) mine.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("Sample Quest", "Sample Kingdom"), rows(list, R.id.game_name));
		assertEquals(Arrays.asList("打开", "更新"), rows(list, R.id.game_operator));
	}

	@Test
	public void serversOpeningTodayAndTomorrowAreListedByTime() throws Exception {
		OpenServerActivity servers = tap(homeLink("开服表"));
		assertEquals(Arrays.asList("Sample Kingdom", "Sample Dragon", "Sample Quest"),
				rows((ListView) servers.findViewById(R.id.listView1), R.id.name));
		// Today's servers are sorted by opening time.
		assertEquals(Arrays.asList("12:00", "18:00", "20:00"), rows((ListView) servers.findViewById(R.id.listView1), R.id.time));
		// The tomorrow tab swaps in a new list, so the list view is looked up again afterwards.
		servers.findViewById(R.id.tomorrow_open).performClick();
		AppDriver.run(100);
		ListView tomorrow = (ListView) servers.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("S4", "S7"), rows(tomorrow, R.id.server_name));
		assertEquals(Arrays.asList("Sample Empire", "Sample Quest"), rows(tomorrow, R.id.name));
	}

	@Test
	public void rankingsShowGamesByDownloadsAndPlayersBySpending() throws Exception {
		RankingActivity ranking = tap(homeLink("排行榜"));
		ListView games = (ListView) ranking.findViewById(R.id.listView1);
		// The top three are shown in a single header view, so the wait is for that header to be
		// added.
		await(() -> games.getHeaderViewsCount() == 1);
		View top = games.getAdapter().getView(0, null, games);
		assertEquals("Sample Blocks", text(top, R.id.mobile1));
		assertEquals("Sample Pirates", text(top, R.id.mobile2));
		assertEquals("Sample Legion", text(top, R.id.mobile3));

		ranking.findViewById(R.id.thb).performClick();
		AppDriver.run(100);
		ListView players = (ListView) ranking.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("1370****3333", "路人甲"), rows(players, R.id.count));
		top = players.getAdapter().getView(0, null, players);
		assertEquals("玩家小明", text(top, R.id.mobile1));
		assertEquals("消费：2.3万+", text(top, R.id.nike_name1));
		assertEquals("张三", text(top, R.id.mobile3));
		// Ranks 1 to 3 sit in the header, so the first list rows are ranks 4 and 5.
		assertEquals(Arrays.asList("4", "5"), rows(players, R.id.line_pos));
	}

	@Test
	public void theActivityCentreOpensThePresidentPlanOrAnActivitysPage() throws Exception {
		HdCenterActivity centre = tap(homeLink("活动中心"));
		ListView list = (ListView) centre.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("进行中", "进行中", "已结束"), rows(list, R.id.title));
		list.getAdapter().getView(1, null, list).findViewById(R.id.item).performClick();
		// The second activity opens the president plan screen, while the first, below, opens a web
		// page.
		assertEquals(PresidentActivity.class.getName(), nextScreen().getComponent().getClassName());
		UpMessageInfoActivity page = tap(list.getAdapter().getView(0, null, list).findViewById(R.id.item));
		// The shadow WebView records the last URL loaded, so the page address can be checked
		// without rendering.
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://us.portal.example:8080/appserver/explore/messageUp?tid=2", url);
		// the page, fetched through the proxy as the WebView does; an unknown activity's page is not found
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The page has to carry the activity's title and an end time seven days from today at
			// 23:59:59.
			assertTrue(html.contains("<h1>新服冲级赛</h1>") && html.contains(LocalDate.now().plusDays(7) + " 23:59:59"));
		}
		// Changing tid to 0 asks for an activity that does not exist, and the server answers 404.
		assertEquals(404, ((HttpURLConnection) new URL(url.replace("tid=2", "tid=0")).openConnection()).getResponseCode());
	}

	@Test
	public void freeFirstChargeLeadsToTheUsersFirstChargeCards() throws Exception {
		AppDriver.login();
		FreeFirstActivity free = tap(homeLink("免费首充"));
		FirstCardActivity cards = tap(free.findViewById(R.id.get_rebeat));
		ViewGroup layout = (ViewGroup) cards.findViewById(R.id.frist_card_layout);
		// This waits for the two cards because they are added as child views after the server
		// answers.
		await(() -> layout.getChildCount() == 2);
		assertEquals("5.99", text(layout.getChildAt(0), R.id.first_card_price));
		assertEquals("有效期至", text(layout.getChildAt(0), R.id.first_card_name));
		// The second card has passed its end date, so it shows 已过期 instead of a validity line.
		assertEquals("已过期", text(layout.getChildAt(1), R.id.first_card_name));
	}

	@Test
	public void anUpcomingGameIsExpectedOnceAndItsButtonStaysDisabled() throws Exception {
		OnLineActivity upcoming = tap(homeLink("上线预告"));
		ListView list = (ListView) upcoming.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("Sample Legend", "Sample Puzzle"), rows(list, R.id.game_name));
		// The row is taken from the list's on-screen children rather than a fresh adapter view, so
		// the updated count can be read from the same row that was clicked.
		await(() -> list.getChildCount() > 0);
		View row = list.getChildAt(0);
		row.findViewById(R.id.image).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("期待成功", toast());
		assertEquals("13", text(row, R.id.count));
		// A freshly built row is also disabled, so the expected state lives in the adapter's data
		// and not just in the clicked view.
		assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.image).isEnabled());
		// The expectation is also stored in the activity's local database.
		assertEquals("Sample Legend", upcoming.dbHelper.findAll(Expect.class).get(0).getName());
	}
}
