/*
 * Reads the three lists of a logged-in user's issues — coming draws, all records and winnings —
 * each from a freshly built activity, and checks their rows. A second test starts offline so that
 * loading the winnings fails. It then switches the driver's server to proxy mode and taps the
 * retry view to load the list again.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.ShopDetailTest.row;
import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.torlelia.tuiguang.R;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coming draws (145 ING), my records (145 ALL), my winnings (146) and the winnings' retry. */
@RunWith(RobolectricTestRunner.class)
public class ShopRecordsTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void logIn() throws Exception {
		AppDriver.login();
	}

	private static ListView loaded(android.app.Activity screen, int rows) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Only data rows are counted, with header and footer views left out. At least the given
		// number is enough, so a list that grows further still passes.
		await(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows);
		return list;
	}

	@Test
	public void comingDrawsRecordsAndWinningsListTheUsersIssues() throws Exception {
		ListView coming = loaded(Robolectric.buildActivity(WillLotteryActivity.class).setup().get(), 2);
		assertEquals("期号:10001", text(row(coming, 0), R.id.qid));
		assertEquals("我已参与:5", text(row(coming, 0), R.id.join_count));
		assertEquals("期号:30001", text(row(coming, 1), R.id.qid));

		ListView records = loaded(Robolectric.buildActivity(DbRecodeActivity.class).setup().get(), 3);
		// Row 2 is the drawn issue 20001, the oldest of the three.
		assertEquals("获得者:样例用户", text(row(records, 2), R.id.win_name));
		assertEquals("获得者参与:30人次", text(row(records, 2), R.id.win_join_count));

		ListView won = loaded(Robolectric.buildActivity(WinningRecordActivity.class).setup().get(), 1);
		assertEquals("Sample Card", text(row(won, 0), R.id.name));
		assertEquals("期号:20001", text(row(won, 0), R.id.qid));
		assertEquals("幸运号码:10000021", text(row(won, 0), R.id.lucky_code));
		assertEquals("配送状态:未发货", text(row(won, 0), R.id.send_state));
	}

	@Test
	public void theWinningsRetryTipAsksForTheWinningsAgain() throws Exception {
		AppDriver.offline();
		WinningRecordActivity screen = Robolectric.buildActivity(WinningRecordActivity.class).setup().get();
		// Gives the failed request 1000 ms to report its toast.
		AppDriver.run(1000);
		assertEquals("请检查网络后重试", AppDriver.toast());

		driver.server.useAsProxy();
		ViewGroup main = (ViewGroup) screen.findViewById(R.id.main_view);
		// The retry view is taken as the last child of main_view.
		main.getChildAt(main.getChildCount() - 1).performClick();
		assertEquals("Sample Card", text(row(loaded(screen, 1), 0), R.id.name));
	}
}
