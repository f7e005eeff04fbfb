/*
 * Covers the money screens of the logged-in sample user: topping up, the wallet with its bill
 * tabs, and withdrawing. Each test logs in fresh, drives the activities by clicks and typed text,
 * and then reads the server's own figures through incomeDetail. A screen that looks right but
 * leaves the server unchanged therefore still fails. Dialogs are answered through confirm, which
 * checks the message before pressing OK. The default time zone is captured when the test instance
 * is created and is set back after each test.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.ShopDetailTest.open;
import static com.garletor.activity.ShopDetailTest.row;
import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garletor.bean.MsgQuestionAnswer;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Top-up (156, unpaid), the wallet (89) and its bills (123, 72, 73), withdrawal (71). */
@RunWith(RobolectricTestRunner.class)
public class ShopMoneyTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * Used as the context for the direct ServerApi calls.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Captured when JUnit creates the instance, before any activity of the test has run.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void logIn() throws Exception {
		AppDriver.login();
	}

	/** DrawMoneyActivity sets the process's default zone; the next tests get theirs back. */
	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The sample user's 89 figures. */
	private JSONObject incomeDetail() throws Exception {
		// Answer receives the asynchronous callback, and await blocks until it arrives. Its result
		// is the response JSON, whose data object holds figures such as balance and withdraw.
		AppDriver.Answer answer = new AppDriver.Answer();
		ServerApi.fetchUser89(app, answer);
		return ((JSONObject) answer.await().result).getJSONObject("data");
	}

	private static void confirm(String message) {
		// This reads the latest dialog Robolectric recorded, so it must be called right after the
		// action that shows it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.dialog_content));
		dialog.findViewById(R.id.dialog_ok).performClick();
	}

	@Test
	public void aTopUpOrderIsMadeButTheUnpaidPaymentCreditsNothing() throws Exception {
		TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class).setup().get();
		// The balance comes from the server, so its text is awaited before it is compared.
		await(() -> text(topUp, R.id.balance).length() > 0);
		assertEquals("当前余额为:12.5平台币", text(topUp, R.id.balance));
		// The preset cz_3 is 50 yuan for 100 platform coins, twice the yuan amount. The custom
		// amount of 15 below gives 30 in the same way.
		topUp.findViewById(R.id.cz_3).performClick();
		assertEquals("50元", text(topUp, R.id.now_money));
		assertEquals("100平台币", text(topUp, R.id.ptb));
		topUp.findViewById(R.id.cz_other).performClick();
		// With the custom field tapped but empty, no amount is chosen, so submit only shows a
		// toast.
		topUp.findViewById(R.id.submit).performClick();
		assertEquals("请选择购买金额", AppDriver.toast());
		((EditText) topUp.findViewById(R.id.cz_other)).setText("15");
		((EditText) topUp.findViewById(R.id.cz_other)).setText("");
		// Typing 15 and then clearing the field must not leave 15 selected: submit starts nothing.
		topUp.findViewById(R.id.submit).performClick();
		assertNull(shadowOf(topUp).getNextStartedActivity());
		((EditText) topUp.findViewById(R.id.cz_other)).setText("15");
		assertEquals("30平台币", text(topUp, R.id.ptb));
		topUp.findViewById(R.id.submit).performClick();

		PayCheckActivity pay = open(topUp, PayCheckActivity.class);
		// Neither the default pay type nor payType 2 completes a payment here, so each submit ends
		// in the unfinished toast.
		pay.findViewById(R.id.submit).performClick();
		await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		pay.findViewById(R.id.wx_check).performClick();
		assertEquals(2, pay.payType);
		pay.findViewById(R.id.submit).performClick();
		// Resetting the toasts keeps the next await from passing on the earlier toast.
		ShadowToast.reset();
		await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// A balance still at 12.5 shows that nothing was credited.
		assertEquals(12.5, incomeDetail().getDouble("balance"), 0);
	}

	@Test
	public void theWalletShowsThe89FiguresAndItsBillTabs() throws Exception {
		BillActivity wallet = Robolectric.buildActivity(BillActivity.class).setup().get();
		// The figures come from the server with two decimals, so one of them is awaited before the
		// rest are read.
		await(() -> text(wallet, R.id.all_money).equals("12.50"));
		assertEquals("12.50", text(wallet, R.id.balance));
		assertEquals("2.00", text(wallet, R.id.yesterday));
		assertEquals("7.00", text(wallet, R.id.money_chongzhi));
		assertEquals("3.50", text(wallet, R.id.money_friends));
		wallet.findViewById(R.id.show_money).performClick();

		BillInfoActivity bills = open(wallet, BillInfoActivity.class);
		ListView all = (ListView) bills.findViewById(R.id.list_view);
		await(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 3);
		// Data rows start after any header views, so the newest bill sits at the header count.
		View newest = row(all, all.getHeaderViewsCount());
		assertEquals("+3.5", text(newest, R.id.recode_money));
		assertEquals("好友返利", text(newest, R.id.recode_state));

		bills.findViewById(R.id.btn_friends).performClick();
		// Lets the tab switch run before the friends list is looked up.
		AppDriver.run(200);
		ListView friends = (ListView) bills.findViewById(R.id.friends_listView);
		await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() >= 2);
		// the friends' rebates add up to 钱包's friends figure
		assertEquals("139****0001", text(row(friends, friends.getHeaderViewsCount()), R.id.friends_list_name));
		assertEquals("+3.5", text(row(friends, friends.getHeaderViewsCount()), R.id.friends_list_rebeat));
		// 3.5 plus 0.0 gives the 3.50 that the wallet shows.
		assertEquals("+0.0", text(row(friends, friends.getHeaderViewsCount() + 1), R.id.friends_list_rebeat));

		bills.findViewById(R.id.btn_personal).performClick();
		AppDriver.run(200);
		View consumption = bills.findViewById(R.id.no_data);
		// The personal tab has no consumption records, so its no_data view is expected to appear.
		await(() -> consumption.getVisibility() == View.VISIBLE);
	}

	@Test
	public void withdrawingNeedsAFullProfileChecksTheAmountAndThePayPassword() throws Exception {
		BillActivity wallet = Robolectric.buildActivity(BillActivity.class).setup().get();
		await(() -> text(wallet, R.id.balance).equals("12.50"));
		// Without a complete profile, the draw button shows a dialog first, and OK on it leads to
		// MoneyCenterActivity.
		wallet.findViewById(R.id.btn_draw_money).performClick();
		confirm("为了您的账户安全，请先完善您的个人资料");
		MoneyCenterActivity profile = open(wallet, MoneyCenterActivity.class);
		profile.findViewById(R.id.btn_next).performClick();
		assertEquals("请填写完整的信息", AppDriver.toast());

		// the user completes the finance profile, the security questions and the pay password (60, 80, 59) and logs in again
		AppDriver.Answer profileSet = new AppDriver.Answer();
		// Each setup call waits for its answer before the next one is sent, so the login
		// afterwards sees all three changes.
		ServerApi.updateProfile(app, profileSet, "zhangsan@example.com", "", "", "张三", "110101199001011234", "", "");
		profileSet.await();
		MsgQuestionAnswer answers = new MsgQuestionAnswer();
		// Three security questions, with ids 1 to 3, all get the same answer.
		for (int id = 1; id <= 3; id++)
			answers.list.add(answers.new QuestionAnswer(id, "答案"));
		AppDriver.Answer questionsSet = new AppDriver.Answer();
		ServerApi.submitList(app, questionsSet, answers);
		questionsSet.await();
		AppDriver.Answer payPasswordSet = new AppDriver.Answer();
		ServerApi.setPayPassword(app, payPasswordSet, "123456");
		payPasswordSet.await();
		AppDriver.login();
		BillActivity ready = Robolectric.buildActivity(BillActivity.class).setup().get();
		await(() -> text(ready, R.id.balance).equals("12.50"));
		ready.findViewById(R.id.btn_draw_money).performClick();
		DrawMoneyActivity draw = open(ready, DrawMoneyActivity.class);
		EditText amount = (EditText) draw.findViewById(R.id.et_draw_money);
		amount.setText("1");
		// An amount of 1 and a bare "." both get the minimum-amount toast. 20 is more than the
		// 12.50 balance, and 10 passes on to the fee confirmation.
		draw.findViewById(R.id.btn_pay_pwd).performClick();
		assertEquals("提现金额低于1元不能提现", AppDriver.toast());
		amount.setText(".");
		draw.findViewById(R.id.btn_pay_pwd).performClick();
		assertEquals("提现金额低于1元不能提现", AppDriver.toast());
		amount.setText("20");
		draw.findViewById(R.id.btn_pay_pwd).performClick();
		assertEquals("金额不足", AppDriver.toast());
		amount.setText("10");
		draw.findViewById(R.id.btn_pay_pwd).performClick();
		confirm("本次提现将扣除1元手续费，是否提现？");

		PayPwdActivity pwd = open(draw, PayPwdActivity.class);
		EditText grid = (EditText) pwd.findViewById(R.id.old_pwd);
		// The password field is watched as it changes. Six wrong digits give the error toast, and
		// six right ones finish the screen with a success toast.
		grid.setText("654321");
		await(() -> "支付密码错误".equals(AppDriver.toast()));
		grid.setText("123456");
		await(pwd::isFinishing);
		assertEquals("提现成功", AppDriver.toast());
		// The result shows the 10 asked for.
		assertEquals("￥10", text(open(pwd, DrawResultActivity.class), R.id.tv_show_money));
		JSONObject figures = incomeDetail();
		// 12.5 - 10 leaves 2.5, so the 1 yuan fee comes out of the 10 and is not charged on top of
		// it.
		assertEquals(2.5, figures.getDouble("balance"), 0);
		assertEquals(10, figures.getDouble("withdraw"), 0);
	}
}
