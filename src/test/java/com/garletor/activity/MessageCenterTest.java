/*
 * Drives the message centre under Robolectric with the RealTabHost shadows in place of
 * Robolectric's own. Each test logs in and opens the centre, either through the home screen's
 * third tab or directly. It reads rows offset past the list's headers and builds the detail
 * screens from the intents that the centre starts. The server's own list, fetched through
 * ServerApi, is compared with what the screen shows after read and remove actions.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garletor.fragment.MeFragment;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.RealTabHost;

/** The message centre, a message's detail and link, read all, remove one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class MessageCenterTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	private static View row(ListView list, int position) {
		// Positions count from the first data row, past any header views.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private static int rows(ListView list) {
		// This is 0 before an adapter is set, so awaits can poll it before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The messages the server lists for the user (43). */
	private static JSONArray serverList() throws Exception {
		// The Answer is passed as the callback, and its await() blocks until the result arrives;
		// the message list is at data.list in the JSON.
		AppDriver.Answer answer = new AppDriver.Answer();
		ServerApi.fetchTypedPage(RuntimeEnvironment.getApplication(), answer, 1, "ST");
		return ((JSONObject) answer.await().result).getJSONObject("data").getJSONArray("list");
	}

	@Test
	public void messagesAreReadOneByOneOrAllAndOneIsRemovedFromItsDetail() throws Exception {
		AppDriver.login();
		HomeTabActivity home = AppDriver.home().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		AppDriver.tab(home, MeFragment.class).getView().findViewById(R.id.message).performClick();
		MessageCenterActivity center = AppDriver.open(MessageCenterActivity.class);
		ListView list = (ListView) center.findViewById(R.id.list_view);
		AppDriver.await(() -> rows(list) == 4);
		assertEquals("新游戏上线", text(row(list, 0), R.id.message_title));
		assertEquals("游戏", text(row(list, 0), R.id.message_category));
		// An unread message shows its dot.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.dot).getVisibility());

		// a message's detail, with the link of its type: a game message opens the game
		row(list, 0).findViewById(R.id.main_view).performClick();
		MessageInfoActivity info = AppDriver.open(MessageInfoActivity.class);
		assertEquals("2024-05-01", text(info.getWindow().getDecorView(), R.id.message_date));
		TextView content = (TextView) info.findViewById(R.id.message_info);
		assertEquals("Sample Quest 已上线，快来体验  点击查看", content.getText().toString());
		((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
		Intent game = shadowOf(info).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("id", 0));
		// Opening the detail marks the first row read, while the second row stays unread.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.dot).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.dot).getVisibility());

		// removing the second message from its detail answers 1, and the centre loads its list again
		row(list, 1).findViewById(R.id.main_view).performClick();
		// The intent is taken from the centre itself, so its extras identify the message being
		// removed.
		Intent second = shadowOf(center).getNextStartedActivity();
		MessageInfoActivity removed = Robolectric.buildActivity(MessageInfoActivity.class, second).setup().get();
		removed.findViewById(R.id.delete_message).performClick();
		AppDriver.await(removed::isFinishing);
		assertEquals(1, shadowOf(removed).getResultCode());
		// Robolectric does not deliver activity results by itself, so the result code 1 is handed
		// to the centre by hand.
		shadowOf(center).receiveResult(second, 1, null);
		AppDriver.await(() -> rows(list) == 3);
		assertEquals("返利到账", text(row(list, 1), R.id.message_title));
		// The server's list also has three messages, so the removal reached the server.
		assertEquals(3, serverList().length());
		// the local read state still follows the rows
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.dot).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.dot).getVisibility());
		row(list, 1).findViewById(R.id.main_view).performClick();
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.dot).getVisibility());
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.dot).getVisibility());

		// Read all clears the dots at once, and the server's readed flag follows later, hence the
		// wait.
		center.findViewById(R.id.one_key_read).performClick();
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.dot).getVisibility());
		AppDriver.await(() -> serverList().getJSONObject(2).getBoolean("readed"));
		assertTrue(serverList().getJSONObject(2).getBoolean("readed"));
	}

	@Test
	public void aMessageRemovedElsewhereLeavesTheOthersUnread() throws Exception {
		AppDriver.login();
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.list_view);
		AppDriver.await(() -> rows(list) == 4);
		row(list, 0).findViewById(R.id.main_view).performClick();
		// the read message is removed on the server from another device
		AppDriver.Answer removed = new AppDriver.Answer();
		// The first message is removed on the server here, as the comment above describes, and the
		// call is awaited before the centre opens again.
		ServerApi.fetchBatchStatus(RuntimeEnvironment.getApplication(), removed, Collections.singletonList(1));
		removed.await();

		MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		ListView shown = (ListView) again.findViewById(R.id.list_view);
		AppDriver.await(() -> rows(shown) == 3);
		assertEquals("首充卡到账", text(row(shown, 0), R.id.message_title));
		// The message that moved up to the first row keeps its unread dot, so the read mark does
		// not shift onto it.
		assertEquals(View.VISIBLE, row(shown, 0).findViewById(R.id.dot).getVisibility());
	}

	@Test
	public void anExpiredLoginShowsTheServersMessageAndOpensTheLogin() throws Exception {
		AppDriver.login();
		HomeTabActivity home = AppDriver.home().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		AppDriver.settle();
		// Clearing the server's sessions makes the stored token invalid for the next request.
		driver.server.sessions.clear();
		AppDriver.tab(home, MeFragment.class).getView().findViewById(R.id.message).performClick();
		AppDriver.open(MessageCenterActivity.class);
		// The centre's request is refused, and the login screen is started with the server's
		// message.
		AppDriver.next(BenLoginActivity.class);
		assertEquals("请先登录", AppDriver.toast());
	}
}
