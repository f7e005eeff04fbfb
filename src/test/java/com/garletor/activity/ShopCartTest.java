/*
 * Robolectric tests of the shopping cart, reached by re-buying from the records screen, and of
 * checkout paid in platform coins. Each test starts on the records screen from
 * ShopDetailTest.records(). rebuy puts one share of the first row's issue in the cart and waits
 * for the totals label. Cart contents are mirrored in OrderSqlite rows through MyApp.dbManager,
 * and the tests check these together with the balance from fetchUser89.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.ShopDetailTest.open;
import static com.garletor.activity.ShopDetailTest.row;
import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.garletor.app.MyApp;
import com.garletor.bean.OrderSqlite;
import com.garletor.util.IndianaOrderRecorder;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A quick re-buy, the cart (synced by 143) and checkout with coins (89, 157). */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

	/**
	 * The rule wraps every test with the driver and its server.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * The records screen, opened again before every test.
	 */
	private DbRecodeActivity records;

	@Before
	public void openRecords() throws Exception {
		records = ShopDetailTest.records();
	}

	/** 再次购买 on the issue on sale: one share goes to the cart, which opens and syncs with 143. */
	private ShoppingCartActivity rebuy() throws Exception {
		// Taps buy_again on the first records row.
		row((ListView) records.findViewById(R.id.listView), 0).findViewById(R.id.buy_again).performClick();
		ShoppingCartActivity cart = open(records, ShoppingCartActivity.class);
		// The totals label starts with 共 once the sync has filled the cart.
		await(() -> text(cart, R.id.all).startsWith("共"));
		return cart;
	}

	private static View cartRow(ShoppingCartActivity cart) {
		return row((ListView) cart.findViewById(R.id.listView1), 0);
	}

	private static void confirm(String message) {
		// Checks the latest dialog's message, then taps its OK button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.dialog_content));
		dialog.findViewById(R.id.dialog_ok).performClick();
	}

	/** The sample user's balance as 89 answers it. */
	private static double balance() throws Exception {
		AppDriver.Answer answer = new AppDriver.Answer();
		ServerApi.fetchUser89(RuntimeEnvironment.getApplication(), answer);
		// The balance is read from data.balance of the reply.
		return ((JSONObject) answer.await().result).getJSONObject("data").getDouble("balance");
	}

	@Test
	public void theCartDropsWhatIsNoLongerOnSaleCapsCountsAndDeletes() throws Exception {
		// An order of 3 for the second record is saved before the cart opens. After the sync only
		// one order is left, and the cart counts one item at 1 coin, so that saved order has been
		// dropped.
		IndianaOrderRecorder.saveOrder(records.indianaList.get(1), "3");
		ShoppingCartActivity cart = rebuy();
		assertEquals("共1件奖品,累计1平台币", text(cart, R.id.all));
		assertEquals(1, MyApp.dbManager.findAll(OrderSqlite.class).size());

		View row = cartRow(cart);
		// 995 shares remain. One add makes the total 2 coins. Typing 5000 and then tapping add
		// caps the count at 995, both on screen and in the database.
		assertEquals("剩余995人次", text(row, R.id.will_person));
		row.findViewById(R.id.add).performClick();
		assertEquals("共1件奖品,累计2平台币", text(cart, R.id.all));
		((EditText) row.findViewById(R.id.count)).setText("5000");
		row.findViewById(R.id.add).performClick();
		assertEquals("995", text(row, R.id.count));
		assertEquals(995, MyApp.dbManager.findAll(OrderSqlite.class).get(0).getBuyCount());

		// title_text switches to edit mode and check selects the single item. After confirmation,
		// submit deletes it, leaving the empty view and no database rows.
		cart.findViewById(R.id.title_text).performClick();
		cart.findViewById(R.id.check).performClick();
		assertEquals("共选中1件奖品", text(cart, R.id.intro));
		cart.findViewById(R.id.submit).performClick();
		confirm("确认删除订单吗?");
		assertEquals(View.VISIBLE, cart.findViewById(R.id.no_data).getVisibility());
		assertTrue(MyApp.dbManager.findAll(OrderSqlite.class).isEmpty());
	}

	@Test
	public void paidWithCoinsTheBalanceDropsAndTheRecordsShowTheBuy() throws Exception {
		ShoppingCartActivity cart = rebuy();
		// One add gives 2 shares costing 2 coins. The balance of 12.5 covers that, so only the
		// coin box is checked.
		cartRow(cart).findViewById(R.id.add).performClick();
		cart.findViewById(R.id.submit).performClick();
		BalanceActivity pay = open(cart, BalanceActivity.class);
		await(() -> text(pay, R.id.now_money).equals("12.5平台币"));
		assertTrue(((CheckBox) pay.findViewById(R.id.ptb_check)).isChecked());
		assertFalse(((CheckBox) pay.findViewById(R.id.ipay_check)).isChecked());

		pay.findViewById(R.id.submit).performClick();
		confirm("确认支付订单吗?");
		// Paying 2 of 12.5 coins leaves 10.5 and empties the cart table. The records screen then
		// shows 3 rows, not counting footers.
		await(pay::isFinishing);
		assertEquals("支付成功", AppDriver.toast());
		assertTrue(MyApp.dbManager.findAll(OrderSqlite.class).isEmpty());
		assertEquals(10.5, balance(), 0);
		DbRecodeActivity after = open(pay, DbRecodeActivity.class);
		ListView list = (ListView) after.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		assertEquals("我已参与:7", text(row(list, 0), R.id.join_count));
	}

	@Test
	public void coinsShortTheUnpaidRestChangesNothing() throws Exception {
		ShoppingCartActivity cart = rebuy();
		View row = cartRow(cart);
		((EditText) row.findViewById(R.id.count)).setText("19");
		row.findViewById(R.id.add).performClick();
		cart.findViewById(R.id.submit).performClick();
		BalanceActivity pay = open(cart, BalanceActivity.class);
		await(() -> text(pay, R.id.now_money).equals("12.5平台币"));
		assertTrue(((CheckBox) pay.findViewById(R.id.ipay_check)).isChecked());
		assertEquals("3.75元人民币", text(pay, R.id.ipay_money));

		pay.findViewById(R.id.submit).performClick();
		confirm("确认支付订单吗?");
		// After confirming and running 2000, the screen stays open, the order still holds 20 and
		// the balance is still 12.5.
		AppDriver.run(2000);
		assertFalse(pay.isFinishing());
		assertEquals(20, MyApp.dbManager.findAll(OrderSqlite.class).get(0).getBuyCount());
		assertEquals(12.5, balance(), 0);
	}
}
