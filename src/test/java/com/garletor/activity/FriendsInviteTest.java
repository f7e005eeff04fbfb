/*
 * Tests the friend list, the invite page and sharing. Each test starts from a login or a
 * registration and reaches its screen through the home tabs. tab() builds a new home screen on
 * every call, so it must come after the login whose state it shows. register drives the code login
 * against driver.server, taking the issued code from what the server recorded. Rewards are checked
 * through TaskCenterTest.balance after sharing.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;

import com.garletor.fragment.HomeFragment;
import com.garletor.fragment.MeFragment;
import com.garletor.util.InfoPrefs;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.RealTabHost;

/** Friends, inviting them, sharing the invite or a game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class FriendsInviteTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	// Robolectric's application, used for intents, prefs and system services.
	private final Application app = RuntimeEnvironment.getApplication();
	// Set by tab(); only the most recently opened home is kept.
	private ActivityController<HomeTabActivity> home;

	/** The home screen's tab at that index, once shown. */
	private View tab(int index) throws Exception {
		// Each call opens home from the splash anew.
		home = AppDriver.home();
		((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		// Any index other than 0 is looked up as MeFragment; the tests use 0 and 2.
		Class<? extends android.support.v4.app.Fragment> type = index == 0 ? HomeFragment.class : MeFragment.class;
		return AppDriver.tab(home.get(), type).getView();
	}

	/** Registers a new user as the code login does (48, then 78 with the code the server issued). */
	private void register(String mobile) throws Exception {
		Intent codeLogin = new Intent(app, BenLoginActivity.class).putExtra("back", true);
		BenLoginActivity login = Robolectric.buildActivity(BenLoginActivity.class, codeLogin).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
		login.findViewById(R.id.btn_send_code).performClick();
		// The server records the code it issued for each mobile, so its presence shows the send
		// request arrived. The code is then typed into the verify field.
		AppDriver.await(() -> driver.server.smsCodes.containsKey(mobile));
		((EditText) login.findViewById(R.id.et_verify)).setText(driver.server.smsCodes.get(mobile));
		login.findViewById(R.id.btn_next).performClick();
		// isLoginApp in InfoPrefs turning true marks the login as done.
		AppDriver.await(() -> InfoPrefs.getBoolean(app, "isLoginApp", false));
		// Drains the screens the login started, so later nextScreen calls see only what the test
		// itself triggers.
		while (AppDriver.nextScreen() != null)
			;
	}

	/** The text the QR code on the invite page encodes. */
	private static String qrText(InvateFriendsActivity invite) throws Exception {
		// The ImageView's drawable must be a BitmapDrawable for this cast to hold.
		Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
		// Copies the pixels as ARGB ints, the form RGBLuminanceSource takes. zxing's QRCodeReader
		// then decodes them, and decode throws when no code is found.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void friendsShowTheirNameOrMaskedMobileTheirStateAndTheIncome() throws Exception {
		AppDriver.login();
		// Tab index 2 is looked up as MeFragment.
		tab(2).findViewById(R.id.friend_view).performClick();
		FirstFriendsActivity friends = AppDriver.open(FirstFriendsActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.listView1);
		// Waits for more than two adapter items, so both rows read below exist past any header.
		AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Headers come first in the adapter, so friend rows start right after them.
		int top = list.getHeaderViewsCount();
		View first = list.getAdapter().getView(top, null, list), second = list.getAdapter().getView(top + 1, null, list);
		assertEquals("小林", text(first, R.id.name));
		assertEquals("已充值", text(first, R.id.login_time));
		assertEquals("3.50", text(first, R.id.all_income));
		assertEquals("139****0002", text(second, R.id.name));
		assertEquals("已注册", text(second, R.id.login_time));
		assertEquals("0", text(second, R.id.all_income));
		friends.findViewById(R.id.tv_yaoqing).performClick();
		// The invite page opened from the friend list carries type fanlibao.
		assertEquals("fanlibao", AppDriver.open(InvateFriendsActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void aNewUserHasNoFriendsYet() throws Exception {
		register("13700000001");
		tab(2).findViewById(R.id.friend_view).performClick();
		FirstFriendsActivity friends = AppDriver.open(FirstFriendsActivity.class);
		// A new user's friend request ends in the no-data view, with the list hidden.
		AppDriver.await(() -> friends.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, friends.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.GONE, friends.findViewById(R.id.listView1).getVisibility());
	}

	@Test
	public void theInvitePageShowsTheShortLinkAsAQrCodeSavesItAndCopiesTheLink() throws Exception {
		AppDriver.login();
		// 推荐's 邀请好友 entry opens the invite intro, whose button opens the invite page
		((ViewGroup) tab(0).findViewById(R.id.entries)).getChildAt(1).performClick();
		// The second child of the entries strip is the entry clicked; the intro's button then
		// opens the invite page.
		AppDriver.open(InvateIntroActivity.class).findViewById(R.id.invate_friends).performClick();
		InvateFriendsActivity invite = AppDriver.open(InvateFriendsActivity.class);
		// The QR image is set only once the short link has come back.
		AppDriver.await(() -> ((ImageView) invite.findViewById(R.id.qr_code)).getDrawable() != null);
		assertEquals("http://w.url.cn/s/1", qrText(invite));

		// A long press opens the popup that holds the save option.
		invite.findViewById(R.id.qr_code).performLongClick();
		AppDriver.popup().findViewById(R.id.save_picture).performClick();
		// The save's toast is awaited rather than read at once.
		AppDriver.await(() -> AppDriver.toast().equals("图片已保存到相册"));
		assertEquals("图片已保存到相册", AppDriver.toast());

		invite.findViewById(R.id.share).performClick();
		AppDriver.popup().findViewById(R.id.lianjie).performClick();
		// Copying shows its toast at once, with no wait.
		assertEquals("已成功复制到剪贴板", AppDriver.toast());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://share.example:8080/appserver/explore/share?onlyCode=1001", clipboard.getText().toString());
	}

	@Test
	public void sharingTheInviteDoesTheNoviceShareTaskAndEarnsItsReward() throws Exception {
		AppDriver.login();
		tab(2).findViewById(R.id.task_center).performClick();
		TaskCenterActivity center = AppDriver.open(TaskCenterActivity.class);
		ViewGroup rows = (ViewGroup) center.findViewById(R.id.task_view);
		AppDriver.await(() -> rows.getChildCount() > 0);
		// The first task row opens the novice tasks.
		rows.getChildAt(0).findViewById(R.id.item).performClick();
		NoviceTaskActivity novice = AppDriver.open(NoviceTaskActivity.class);
		ListView list = (ListView) novice.findViewById(R.id.listView1);
		// The novice list is read once it holds all four tasks; position 2 is the one the invite
		// share completes.
		AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("任务未完成", text(list.getAdapter().getView(2, null, list), R.id.state));
		list.getAdapter().getView(2, null, list).findViewById(R.id.view).performClick();
		InvateFriendsActivity invite = AppDriver.open(InvateFriendsActivity.class);
		invite.findViewById(R.id.wechat).performClick();
		assertEquals("分享成功", AppDriver.toast());
		// TASK_STATE in InfoPrefs becoming 任务已领取 shows the reward was claimed.
		AppDriver.await(() -> "任务已领取".equals(InfoPrefs.getString(app, "TASK_STATE", "")));
		// The balance after the share's reward.
		assertEquals(13.0, TaskCenterTest.balance(), 1e-9);
		// done: sharing again earns nothing more
		invite.findViewById(R.id.qzone).performClick();
		// Time for any second reward request to land before the balance is read again.
		AppDriver.run(500);
		assertEquals(13.0, TaskCenterTest.balance(), 1e-9);
	}

	@Test
	public void aGameIsSharedFromItsDetailWithoutAnyTaskReward() throws Exception {
		AppDriver.login();
		// Opens the detail directly with id 1, not through the tabs.
		Intent open = new Intent(app, GameDetailActivity.class).putExtra("id", 1);
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
		AppDriver.await(() -> text(detail.getWindow().getDecorView(), R.id.name).length() > 0);
		detail.findViewById(R.id.iv_share).performClick();
		// Read from the detail's own shadow; the share intent is marked with type games.
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals("games", share.getStringExtra("type"));
		InvateFriendsActivity invite = Robolectric.buildActivity(InvateFriendsActivity.class, share).setup().get();
		invite.findViewById(R.id.sina).performClick();
		assertEquals("分享成功", AppDriver.toast());
		AppDriver.run(500);
		// 12.5 rather than the 13.0 the invite share reached: sharing a game earns no task reward.
		assertEquals(12.5, TaskCenterTest.balance(), 1e-9);
	}
}
