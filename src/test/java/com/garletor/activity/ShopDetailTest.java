/*
 * Drives the prize detail screens, starting from the records list that the @Before hook opens
 * after a fresh login for every test. Navigation is checked by taking the intent the current
 * activity asked to start and building the target activity from that same intent, so its extras
 * carry over. List contents are read by asking the adapter for rows directly, and every value
 * loaded from the server is waited on with await before it is asserted. The static helpers open,
 * row, popup and records are also used by the other test classes in this package.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static com.garletor.activity.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garletor.app.MyApp;
import com.garletor.bean.Indiana;
import com.garletor.bean.OrderSqlite;
import com.torlelia.tuiguang.R;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From 夺宝记录 (145 ALL, the sample user's seeded records): a prize's detail (143 or 155, 142, 147),
 * adding it to the cart or buying now, joining a product's newest issue (150), and the screens the detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	/**
	 * Every test class in this package declares this same rule around its tests.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * Rebuilt before every test by openRecords, so no test sees a records screen another test has
	 * used.
	 */
	private DbRecodeActivity records;

	/** The detail's head (the list's header): the issue, my codes, the winner. */
	private static View head(IndianaActivity detail) {
		// The detail list's header sits at adapter position 0, so the row built there is the head.
		// It is built again on each call, so it shows the adapter's current data.
		return row((ListView) detail.findViewById(R.id.listView1), 0);
	}

	/** Starts the screen the activity asked for. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the recorded intent from the queue, so a started screen
		// can be opened only once. When nothing was started, next is null and the following line
		// throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup takes the activity through create, start and resume, with the captured intent and
		// its extras.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** A row of the list as its adapter makes it. */
	static View row(ListView list, int position) {
		// With no convertView the adapter builds a new row. Positions include header and footer
		// views, so position 0 of a list with a header is that header.
		return list.getAdapter().getView(position, null, list);
	}

	static PopupWindow popup() {
		// Robolectric keeps the last popup window shown anywhere in the application, so this
		// returns the popup most recently shown in the test.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Logs in and opens 夺宝记录: the seeded issues 10001 (on sale), 30001 (filled) and 20001 (won), latest first. */
	static DbRecodeActivity records() throws Exception {
		AppDriver.login();
		DbRecodeActivity records = Robolectric.buildActivity(DbRecodeActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.listView);
		// The paging footer is subtracted, so a list that shows only its footer does not count as
		// loaded.
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		return records;
	}

	@Before
	public void openRecords() throws Exception {
		records = records();
	}

	private IndianaActivity detail(int position) throws Exception {
		// The tap goes to the item child of a freshly built row. Positions 0, 1 and 2 are issues
		// 10001, 30001 and 20001, in the records order.
		row((ListView) records.findViewById(R.id.listView), position).findViewById(R.id.item).performClick();
		IndianaActivity detail = open(records, IndianaActivity.class);
		ListView list = (ListView) detail.findViewById(R.id.listView1);
		// More than one adapter entry means join rows have arrived after the header.
		await(() -> list.getAdapter().getCount() > 1);
		return detail;
	}

	@Test
	public void theDetailShowsProgressMyCodesTheJoinsAndTheWinner() throws Exception {
		IndianaActivity onSale = detail(0);
		// The head fills in after loading, so join_count is awaited. Five joins leave 995, which
		// means the issue holds 1000 in all.
		await(() -> text(head(onSale), R.id.join_count).equals("5人次"));
		assertEquals("995", text(head(onSale), R.id.residue));
		assertEquals("10000001", text(head(onSale), R.id.show_code));
		assertEquals(View.INVISIBLE, head(onSale).findViewById(R.id.show_code5).getVisibility());
		ListView joins = (ListView) onSale.findViewById(R.id.listView1);
		// Row 0 is the header, so join rows start at position 1.
		assertEquals("玩家小明", text(row(joins, 1), R.id.name));
		assertEquals("参与了2000人次", text(row(joins, 1), R.id.people));
		assertEquals("样例用户", text(row(joins, 2), R.id.name));

		// Position 2 is the drawn issue 20001. Its lucky code is awaited before any winner field
		// is read.
		IndianaActivity won = detail(2);
		await(() -> text(head(won), R.id.lucky_code).length() > 0);
		assertEquals("获奖者:样例用户", text(head(won), R.id.name));
		assertEquals("幸运号码:10000021", text(head(won), R.id.lucky_code));
		assertEquals("本期参与:30人次", text(head(won), R.id.win_join_count));
		assertEquals(View.VISIBLE, head(won).findViewById(R.id.win_intro_view).getVisibility());
	}

	@Test
	public void theJoinDialogAddsToTheCartCappedAtWhatRemainsAndBuyNowOpensTheCart() throws Exception {
		IndianaActivity detail = detail(0);
		// join_bill opens the quantity popup. One tap on add makes the count 6, and confirming
		// leaves one entry in the cart, shown as 1 in buy_count.
		detail.findViewById(R.id.join_bill).performClick();
		View dialog = popup().getContentView();
		dialog.findViewById(R.id.add).performClick();
		assertEquals("6", ((EditText) dialog.findViewById(R.id.count)).getText().toString());
		dialog.findViewById(R.id.db_button).performClick();
		assertEquals("1", text(detail, R.id.buy_count));

		// join_db is the buy-now path. Asking for 5000 when 995 remain is capped at 995, and the
		// earlier cart row for issue 10001 is replaced, not added to, so the cart still holds one
		// row.
		detail.findViewById(R.id.join_db).performClick();
		dialog = popup().getContentView();
		((EditText) dialog.findViewById(R.id.count)).setText("5000");
		dialog.findViewById(R.id.db_button).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		List<OrderSqlite> cart = MyApp.dbManager.findAll(OrderSqlite.class);
		assertEquals(1, cart.size());
		assertEquals(10001, cart.get(0).getQid());
		assertEquals(995, cart.get(0).getBuyCount());
	}

	@Test
	public void buyAgainOnADrawnIssueOpensTheProductsNewestIssue() throws Exception {
		IndianaActivity won = detail(2);
		won.findViewById(R.id.buy_again).performClick();
		await(() -> won.isFinishing());
		// The detail for the newest issue receives that issue as the serializable extra "indiana".
		Indiana newest = (Indiana) shadowOf(won).getNextStartedActivity().getSerializableExtra("indiana");
		assertEquals(20002, newest.getId());
		assertEquals(0, newest.getStates());
		assertEquals(0.0, newest.getSurplusPeople(), 0);

		// The coming-draws list has buy_again as well. Its row 1 is issue 30001, whose newest
		// issue is 30002.
		WillLotteryActivity coming = Robolectric.buildActivity(WillLotteryActivity.class).setup().get();
		ListView list = (ListView) coming.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
		row(list, 1).findViewById(R.id.buy_again).performClick();
		// peek leaves the intent in the queue, so open can still consume it afterwards.
		await(() -> shadowOf(coming).peekNextStartedActivity() != null);
		assertEquals(30002, ((Indiana) open(coming, IndianaActivity.class).getIntent().getSerializableExtra("indiana")).getId());
	}

	@Test
	public void theDetailOpensShareMyCodesPastDrawsTheCalculationAndTheGoodsDetail() throws Exception {
		IndianaActivity won = detail(2);
		await(() -> text(head(won), R.id.join_count).equals("30人次"));
		assertEquals(View.VISIBLE, head(won).findViewById(R.id.more).getVisibility());
		// Sharing shows a popup window; it does not start an activity.
		won.findViewById(R.id.share).performClick();
		assertTrue(popup().isShowing());

		head(won).findViewById(R.id.more).performClick();
		String codes = text(open(won, LuckyCodeActivity.class), R.id.show_code);
		// Codes are joined by two ideographic spaces and a space. The 30 codes of the won issue
		// run from 10000001 to 10000030.
		assertTrue(codes, codes.startsWith("10000001\u3000\u3000 10000002") && codes.endsWith("10000030"));

		head(won).findViewById(R.id.already).performClick();
		ToAnnounceActivity draws = open(won, ToAnnounceActivity.class);
		ListView drawList = (ListView) draws.findViewById(R.id.listView);
		// the paging footer is a row of the list too
		await(() -> drawList.getAdapter() != null && drawList.getAdapter().getCount() - drawList.getFooterViewsCount() == 1);
		assertEquals("获奖者:样例用户", text(row(drawList, 0), R.id.who));

		head(won).findViewById(R.id.btn_intro).performClick();
		CountDetailActivity count = open(won, CountDetailActivity.class);
		assertEquals("=285773003", text(count, R.id.result));
		assertEquals("=48217(第20160520042期)", text(count, R.id.caipiao_result));
		assertEquals("幸运号码:10000021", text(count, R.id.final_code));
		LinearLayout joins = (LinearLayout) count.findViewById(R.id.jion_view);
		// The join rows are added asynchronously, so the count of three children is awaited.
		await(() -> joins.getChildCount() == 3);
		count.findViewById(R.id.caipiao_link).performClick();
		// The draw number passed as CaipiaoNo is the same one shown in brackets in caipiao_result.
		assertEquals("20160520042", shadowOf(count).getNextStartedActivity().getStringExtra("CaipiaoNo"));

		head(won).findViewById(R.id.detail).performClick();
		GoodsDetailActivity goods = open(won, GoodsDetailActivity.class);
		// The goods name loads after the screen opens, and the sample card then has a single
		// picture.
		await(() -> text(goods, R.id.name).length() > 0);
		assertEquals("Sample Card", text(goods, R.id.name));
		assertEquals(1, ((LinearLayout) goods.findViewById(R.id.pictures)).getChildCount());
	}
}
