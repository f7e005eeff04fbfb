/*
 * Walks the gift-pack flows under Robolectric, reaching each screen through the app's own clicks
 * and intents instead of starting screens directly. The helpers chain together: next polls for the
 * intent of the next started activity, and open builds that activity. gamePacks goes from the home
 * screen's 礼包 tab to one game's PacksDetailActivity, tapRow opens a pack, and confirm presses the
 * pack's button and then OK. Within a test, the order of calls carries state from step to step. A
 * claim lowers the remaining count that a later visit reads, and a login changes what the same
 * button does.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.bean.GamePacksInfo;
import com.garletor.fragment.GamePacksFragment;
import com.garletor.fragment.HomeFragment;
import com.garletor.fragment.MeFragment;
import com.garletor.fragment.PacksFragment3;
import com.garletor.fragment.UncollectedPacksFragment;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift-pack jobs: a game's packs, search, claim / 淘号 / reserve, the card box, a game's pack tabs. */
@RunWith(RobolectricTestRunner.class)
public class GiftPacksTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/** The next activity the app starts (within 5 s), system requests passed over. */
	private static Intent next() throws Exception {
		Intent next = AppDriver.nextScreen();
		// Up to 100 polls with 50 ms of running between them, about 5 s in all. If nothing was
		// started it returns null, and callers then fail on getComponent.
		for (int i = 0; i < 100 && next == null; i++) {
			AppDriver.run(50);
			next = AppDriver.nextScreen();
		}
		return next;
	}

	/** Starts the next activity the app starts. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open() throws Exception {
		Intent next = next();
		// The cast is unchecked, so an activity other than the one the caller expects shows up as
		// a ClassCastException where the result is assigned.
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		// Building with the captured intent hands its extras, such as id or gameId, to the new
		// screen.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Taps the list's row at position (headers counted), once the list has it. */
	private static View tapRow(ListView list, int position) throws Exception {
		// Waits until the adapter has more than position items, so position counts header rows
		// too.
		AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		View row = list.getAdapter().getView(position, null, list);
		// The click goes through the list's item-click listener, with the position passed as both
		// position and id.
		list.performItemClick(row, position, position);
		return row;
	}

	/** The home screen's 礼包 tab, its list loaded. */
	private static PacksFragment3 packsTab(HomeTabActivity home) throws Exception {
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		PacksFragment3 tab = AppDriver.tab(home, PacksFragment3.class);
		// firstRow blocks until a data row exists beyond headers and footers, so callers get a
		// loaded list.
		firstRow((ListView) tab.getView().findViewById(R.id.list));
		return tab;
	}

	/** From the 礼包 tab, the packs of the game in that row (PacksDetailActivity). */
	private static PacksDetailActivity gamePacks(HomeTabActivity home, int row) throws Exception {
		ListView list = (ListView) packsTab(home).getView().findViewById(R.id.list);
		// The row index is offset by the header count because the adapter's positions include
		// headers. The click goes to the row's main_view child, not through performItemClick.
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.main_view).performClick();
		PacksDetailActivity packs = open();
		// Waits for the activity's packs to fill, so callers can tap rows at once.
		AppDriver.await(() -> !packs.packs.isEmpty());
		return packs;
	}

	/** Taps the pack's button (领取, 淘号 or 预定) and OK in the confirm dialog. */
	private static void confirm(GamePacksInfoActivity info) throws Exception {
		// Clearing toasts first lets the await below see only the toast this purchase causes.
		ShadowToast.reset();
		info.findViewById(R.id.btn_next).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认购买", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
		// Every pack passed to confirm must show a price of 0 points with 0 left, or this check
		// fails.
		assertEquals("您将使用0积分购买" + info.packInfo.getName() + ",剩余0积分", text(dialog.getWindow().getDecorView(), R.id.dialog_content));
		dialog.findViewById(R.id.dialog_ok).performClick();
		// Returns only once a toast appears, so callers can read AppDriver.toast straight away.
		AppDriver.await(() -> ShadowToast.getLatestToast() != null);
	}

	/** The screen's fragment of that type. */
	private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
		// Returns the first fragment of the type, or null when none is attached, which callers
		// would hit as a NullPointerException on getView.
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/** The list's first row, once it has one. */
	private static View firstRow(ListView list) throws Exception {
		// Needs more items than headers plus footers, meaning at least one data row.
		AppDriver.await(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	/** The texts of the named view in each row of the list, headers and footers left out. */
	private static List<String> rows(ListView list, int id) {
		// The array holds data rows only, and positions start after the headers.
		String[] texts = new String[list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = text(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), id);
		return Arrays.asList(texts);
	}

	@Test
	public void claimShowsTheCardNumberCopiesItAndTheRemainingCountDrops() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		// Logging in first lets the claim go through instead of opening BenLoginActivity, as the
		// logged-out test shows.
		AppDriver.login();
		PacksDetailActivity packs = gamePacks(home, 0);
		ListView list = (ListView) packs.findViewById(R.id.list);
		assertEquals("剩余：3", text(tapRow(list, 0), R.id.packs_count));
		GamePacksInfoActivity info = open();
		assertEquals("领取", text(info.getWindow().getDecorView(), R.id.btn_next));
		confirm(info);
		assertEquals("兑换成功", AppDriver.toast());
		// After the confirm dialog closes, the latest dialog is the card dialog, and its id_number
		// holds the card handed out.
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("SQ7K2M9P", text(card.getWindow().getDecorView(), R.id.id_number));
		// btn_success puts the card on the system clipboard, which is read back below.
		card.findViewById(R.id.btn_success).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SQ7K2M9P", clipboard.getText().toString());
		assertEquals("成功复制到剪贴板", AppDriver.toast());

		// Reopening the game's packs reloads them, so the count shows the claim: 3 becomes 2.
		packs = gamePacks(home, 0);
		assertEquals("剩余：2", text(tapRow((ListView) packs.findViewById(R.id.list), 0), R.id.packs_count));
		// a second claim of the same pack
		confirm(open());
		// Claiming the same pack again is refused with a toast, and no second card is given.
		assertEquals("您已拥有该礼包", AppDriver.toast());
	}

	@Test
	public void theBannerAndTheRowsOfThePacksTabOpenAGamesPacks() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		ListView tab = (ListView) packsTab(home).getView().findViewById(R.id.list);
		// The banner sits at adapter position 0, before the data rows, and the ViewPager is the
		// first child of its sib_simple_usage view.
		ViewPager banner = (ViewPager) ((ViewGroup) tab.getAdapter().getView(0, null, tab).findViewById(R.id.sib_simple_usage)).getChildAt(0);
		AppDriver.await(() -> banner.getAdapter() != null);
		// the slide titled with the second game's name
		for (int i = 0; i < banner.getChildCount(); i++)
			if (((TextView) ((ViewGroup) banner.getChildAt(i)).getChildAt(1)).getText().toString().equals("Sample Kingdom"))
				banner.getChildAt(i).performClick();
		// If no slide carries that title, nothing is clicked, next returns null and open fails.
		PacksDetailActivity packs = open();
		ListView list = (ListView) packs.findViewById(R.id.list);
		AppDriver.await(() -> list.getAdapter() != null);
		assertEquals("游戏礼包", text(packs.getWindow().getDecorView(), R.id.title_name));
		assertEquals(Arrays.asList("Sample Kingdom 新手礼包", "Sample Kingdom 周年礼包", "Sample Kingdom 限量礼包"), rows(list, R.id.name));
		// The third pack's count of 0 is the one the logged-out test later finds empty.
		assertEquals(Arrays.asList("剩余：2", "剩余：2", "剩余：0"), rows(list, R.id.packs_count));
		assertEquals("免费", rows(list, R.id.replace_price).get(0));

		// Row 2 of the 礼包 tab is a game whose first pack reads 淘号.
		packs = gamePacks(home, 2);
		assertEquals("Sample Blocks礼包", text(packs.getWindow().getDecorView(), R.id.title_name));
		tapRow((ListView) packs.findViewById(R.id.list), 0);
		GamePacksInfoActivity info = open();
		assertEquals("Sample Blocks 礼包", text(info.getWindow().getDecorView(), R.id.title_name));
		assertEquals("淘号", text(info.getWindow().getDecorView(), R.id.btn_next));
	}

	@Test
	public void packSearchShowsHotPacksAndFindsPacksByKeyword() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		// On the 礼包 tab the share view opens the search screen.
		packsTab(home).getView().findViewById(R.id.share).performClick();
		GameSearchActivity search = open();
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.show_hot);
		AppDriver.await(() -> hot.getChildCount() > 0);
		// 111: the games having packs, the most downloaded first
		assertEquals("Sample Blocks", ((TextView) hot.getChildAt(0)).getText().toString());
		hot.getChildAt(0).performClick();
		Intent packs = next();
		assertEquals(PacksDetailActivity.class.getName(), packs.getComponent().getClassName());
		// The hot entry passes gameId 3 as its extra.
		assertEquals(3, packs.getIntExtra("gameId", 0));

		EditText field = (EditText) search.findViewById(R.id.title_search_edit);
		field.setText("Kingdom");
		AppDriver.run(1000);
		search.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) search.findViewById(R.id.search_listView);
		// the loading tip goes with the reply (112)
		AppDriver.await(() -> !AppDriver.loading(search.getWindow().getDecorView()));
		// Waiting on packsList holding 3 makes sure all three Kingdom packs arrived before the
		// rows are read.
		AppDriver.await(() -> search.packsList.size() == 3);
		assertEquals(Arrays.asList("Sample Kingdom 新手礼包", "Sample Kingdom 周年礼包", "Sample Kingdom 限量礼包"), rows(list, R.id.name));
		// The second Kingdom pack has not started yet, so its button below reads 预定.
		list.getAdapter().getView(1, null, list).findViewById(R.id.main_view).performClick();
		GamePacksInfoActivity info = open();
		assertEquals("预定", text(info.getWindow().getDecorView(), R.id.btn_next));

		// the checks as written: symbols, a keyword no pack has
		field.setText("a-b");
		// The toast is read right after the click with no waiting, so the symbol check is done on
		// the click itself.
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请去掉符号后重试", AppDriver.toast());
		field.setText("zzz");
		AppDriver.run(1000);
		// Clearing first makes the await match this search's toast, not the symbol-check one.
		ShadowToast.reset();
		search.findViewById(R.id.btn_search).performClick();
		AppDriver.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("暂无相关礼包", AppDriver.toast());
	}

	@Test
	public void taoHandsOutAGivenCardAndAPackNotStartedIsReserved() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		AppDriver.login();
		// Row 2 of the 礼包 tab is the game whose first pack reads 淘号.
		PacksDetailActivity packs = gamePacks(home, 2);
		tapRow((ListView) packs.findViewById(R.id.list), 0);
		confirm(open());
		assertEquals("兑换成功", AppDriver.toast());
		String sn = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.id_number);
		// 淘号 hands out one of two given cards, so either number passes.
		assertTrue(sn, Arrays.asList("SB2C4V6B", "SB8M1N5Z").contains(sn));

		packs = gamePacks(home, 1);
		// Row 1 of the second game's packs has not started, so its button reads 预定.
		tapRow((ListView) packs.findViewById(R.id.list), 1);
		GamePacksInfoActivity info = open();
		assertEquals("预定", text(info.getWindow().getDecorView(), R.id.btn_next));
		confirm(info);
		assertEquals("预定成功", AppDriver.toast());
	}

	@Test
	public void aClaimWhileLoggedOutOpensTheLoginAndAnEmptyStockIsRefused() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		PacksDetailActivity packs = gamePacks(home, 1);
		tapRow((ListView) packs.findViewById(R.id.list), 2);
		// Built through a controller so the same screen can be paused and resumed after logging
		// in.
		ActivityController<GamePacksInfoActivity> info = Robolectric.buildActivity(GamePacksInfoActivity.class,
				next()).setup();
		// While logged out, the button starts BenLoginActivity instead of showing the confirm
		// dialog.
		info.get().findViewById(R.id.btn_next).performClick();
		assertEquals(BenLoginActivity.class.getName(), next().getComponent().getClassName());

		AppDriver.login();
		// Pausing and resuming lets the screen take up the login made in between before the button
		// is pressed again.
		info.pause().resume();
		confirm(info.get());
		// This pack shows 剩余：0, so the purchase is refused even though the confirm dialog appears.
		assertEquals("礼包已被领完", AppDriver.toast());
	}

	@Test
	public void theCardBoxCopiesShowsMorePacksAndDeletesTheLastCard() throws Exception {
		ActivityController<HomeTabActivity> controller = AppDriver.home();
		HomeTabActivity home = controller.get();
		AppDriver.login();
		controller.pause().resume();
		// a claimed pack and a 淘号 one
		AppDriver.Answer claim = new AppDriver.Answer(), tao = new AppDriver.Answer();
		ServerApi.fetchPackDetail(home, claim, 1);
		ServerApi.fetchPackDetail(home, tao, 3);
		claim.await();
		tao.await();
		// Page 2 of the home pager is the MeFragment page, whose pack view opens the card box.
		home.viewPager.setCurrentItem(2);
		AppDriver.tab(home, MeFragment.class).getView().findViewById(R.id.pack).performClick();
		CardPacksActivity box = open();
		ListView claimed = (ListView) box.findViewById(R.id.listView);
		View row = firstRow(claimed);
		assertEquals("Sample Quest 新手礼包", text(row, R.id.name));
		assertEquals("有效期：2016-05-01至2099-12-31", text(row, R.id.use_time));
		assertEquals("SQ7K2M9P", text(row, R.id.card_id));
		row.findViewById(R.id.btn_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SQ7K2M9P", clipboard.getText().toString());
		// The box's copy toast reads 已成功复制到剪贴板, which differs from the claim dialog's 成功复制到剪贴板.
		assertEquals("已成功复制到剪贴板", AppDriver.toast());
		row.findViewById(R.id.more_packs).performClick();
		Intent more = next();
		assertEquals(GamePacksDetailActivity.class.getName(), more.getComponent().getClassName());
		// giftbag holds a serialized list whose first entry is this row's pack.
		assertEquals("Sample Quest 新手礼包", ((GamePacksInfo) ((List<?>) more.getSerializableExtra("giftbag")).get(0)).getName());

		// already_tao switches the box to 淘号 cards, and the short run lets the list rebind before
		// its first row is read.
		box.findViewById(R.id.already_tao).performClick();
		AppDriver.run(100);
		View taoRow = firstRow((ListView) box.findViewById(R.id.listView));
		assertEquals("Sample Blocks 礼包", text(taoRow, R.id.name));
		taoRow.findViewById(R.id.delete_packs).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除礼包吗?", text(dialog.getWindow().getDecorView(), R.id.dialog_content));
		ShadowToast.reset();
		dialog.findViewById(R.id.dialog_ok).performClick();
		// Deleting the only 淘号 card empties the list, so no_data shows.
		AppDriver.await(() -> box.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals("礼包删除成功", AppDriver.toast());
		assertEquals("您还没有任何礼包哦，赶紧去领礼包", text(box.getWindow().getDecorView(), R.id.show_text));
		// an empty box sends you to the 礼包 tab
		box.findViewById(R.id.tv_get_packs).performClick();
		AppDriver.run(100);
		// From the empty box, tv_get_packs finishes the box and leaves the home pager on page 1,
		// the 礼包 tab.
		assertTrue(box.isFinishing());
		assertEquals(1, home.viewPager.getCurrentItem());
	}

	@Test
	public void aGamesPacksTabListsPacksNotReceivedAndReceivedWhenLoggedIn() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("id", 2);
		// logged out: the game's packs as the game detail brought them
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
		ViewPager pages = (ViewPager) detail.findViewById(R.id.viewpager);
		AppDriver.await(() -> pages.getAdapter() != null);
		// Page 1 of the detail pager holds the packs tab, which is UncollectedPacksFragment while
		// logged out.
		pages.setCurrentItem(1);
		ListView uncollected = (ListView) fragment(detail, UncollectedPacksFragment.class).getView().findViewById(R.id.list);
		assertEquals(3, rows(uncollected, R.id.name).size());

		AppDriver.login();
		// A new detail is built after login, and its packs tab is then a GamePacksFragment.
		detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
		ViewPager tabs = (ViewPager) detail.findViewById(R.id.viewpager);
		AppDriver.await(() -> tabs.getAdapter() != null);
		tabs.setCurrentItem(1);
		GamePacksFragment packs = fragment(detail, GamePacksFragment.class);
		ListView notReceived = (ListView) packs.getView().findViewById(R.id.list);
		View first = firstRow(notReceived);
		// This list prints 剩余: with an ASCII colon, unlike the full-width colon on the packs
		// screens.
		assertEquals(Arrays.asList("剩余:2", "剩余:2", "剩余:0"), rows(notReceived, R.id.packs_count));
		first.findViewById(R.id.main_view).performClick();
		confirm(open());
		assertEquals("兑换成功", AppDriver.toast());

		// received switches the fragment to its listView of claimed cards, and the short run lets
		// it load.
		packs.getView().findViewById(R.id.received).performClick();
		AppDriver.run(100);
		ListView received = (ListView) packs.getView().findViewById(R.id.listView);
		View row = firstRow(received);
		// The card shown is the one the claim just above handed out.
		assertEquals("SK3D6F8G", text(row, R.id.card_id));
		row.findViewById(R.id.delete_packs).performClick();
		// Clearing first lets the delete's toast be the one awaited.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		AppDriver.await(() -> packs.getView().findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals("礼包删除成功", AppDriver.toast());

		packs.getView().findViewById(R.id.not_received).performClick();
		AppDriver.run(100);
		ListView left = (ListView) packs.getView().findViewById(R.id.list);
		firstRow(left);
		// Back on not_received, the first pack's count has gone from 2 to 1 after the claim, and
		// deleting the card did not restore it.
		assertEquals(Arrays.asList("剩余:1", "剩余:2", "剩余:0"), rows(left, R.id.packs_count));
	}

	@Test
	public void thePackCentreOfTheHomeTabOpensAGamesPacks() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		// The first child of the home tab's entries opens the pack centre.
		ViewGroup entries = (ViewGroup) AppDriver.tab(home, HomeFragment.class).getView().findViewById(R.id.entries);
		entries.getChildAt(0).performClick();
		GamesPacksActivity centre = open();
		ListView list = (ListView) centre.findViewById(R.id.list);
		firstRow(list);
		// The pack types per game are 1, 3 and 1, so the middle row is the game with three packs.
		assertEquals(Arrays.asList("礼包总类：1种", "礼包总类：3种", "礼包总类：1种"), rows(list, R.id.packs_count));
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.main_view).performClick();
		Intent packs = next();
		assertEquals(PacksDetailActivity.class.getName(), packs.getComponent().getClassName());
		// Row 1 passes its game's id and name as the gameId and gameName extras.
		assertEquals(2, packs.getIntExtra("gameId", 0));
		assertEquals("Sample Kingdom", packs.getStringExtra("gameName"));
	}
}
