package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.fragment.PacksFragment3;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift-pack jobs (issue 10): a game's packs, search, claim / 淘号 / reserve, the card box, a game's pack tabs. */
@RunWith(RobolectricTestRunner.class)
public class GiftPacksTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Starts the activity of the intent the screen started last. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Taps the list's row at position (headers counted), once the list has it. */
	private static View tapRow(ListView list, int position) throws Exception {
		AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	/** The home screen's 礼包 tab, its list loaded. */
	private static PacksFragment3 packsTab(HomeTabActivity home) throws Exception {
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		PacksFragment3 tab = AppDriver.tab(home, PacksFragment3.class);
		ListView list = (ListView) tab.getView().findViewById(R.id.list);
		AppDriver.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return tab;
	}

	/** From the 礼包 tab, the packs of the game in that row (PacksDetailActivity). */
	private static PacksDetailActivity gamePacks(HomeTabActivity home, int row) throws Exception {
		ListView list = (ListView) packsTab(home).getView().findViewById(R.id.list);
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.main_view).performClick();
		PacksDetailActivity packs = open(home);
		AppDriver.await(() -> !packs.packs.isEmpty());
		return packs;
	}

	/** Taps the pack's button (领取, 淘号 or 预定) and OK in the confirm dialog. */
	private static void confirm(GamePacksInfoActivity info) throws Exception {
		ShadowToast.reset();
		info.findViewById(R.id.btn_next).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认购买", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
		dialog.findViewById(R.id.dialog_ok).performClick();
		AppDriver.await(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void claimShowsTheCardNumberCopiesItAndTheRemainingCountDrops() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		AppDriver.login();
		PacksDetailActivity packs = gamePacks(home, 0);
		ListView list = (ListView) packs.findViewById(R.id.list);
		assertEquals("剩余：3", text(tapRow(list, 0), R.id.packs_count));
		GamePacksInfoActivity info = open(packs);
		assertEquals("领取", text(info.getWindow().getDecorView(), R.id.btn_next));
		confirm(info);
		assertEquals("兑换成功", AppDriver.toast());
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("SQ7K2M9P", text(card.getWindow().getDecorView(), R.id.id_number));
		card.findViewById(R.id.btn_success).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SQ7K2M9P", clipboard.getText().toString());
		assertEquals("成功复制到剪贴板", AppDriver.toast());

		packs = gamePacks(home, 0);
		assertEquals("剩余：2", text(tapRow((ListView) packs.findViewById(R.id.list), 0), R.id.packs_count));
		// a second claim of the same pack
		confirm(open(packs));
		assertEquals("您已拥有该礼包", AppDriver.toast());
	}
}
