/*
 * Drives the task centre, reached from home's 个人中心 tab, for the sample user or a second user.
 * Every claim is checked against the balance the server reports afterwards. me logs in, opens
 * home, selects tab 2 and taps an entry on MeFragment's view. Later screens are opened with
 * AppDriver.open, and their lists are read through their adapters. The sample user starts at 12.5
 * (12.6 minus the 0.1 sign-in reward), so each asserted balance is that start plus the rewards of
 * that test.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garletor.fragment.MeFragment;
import com.garletor.layout.MyProgress;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.RealTabHost;

/** The task centre's sign-in, novice tasks, president plan and earning tasks, from 个人中心. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class TaskCenterTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	// Kept so a test can pause and resume home, or read its current tab, after me has returned.
	private ActivityController<HomeTabActivity> home;

	/** Logs in as the user, opens the home screen's 个人中心 tab and taps the entry. */
	private View me(String mobile, int entry) throws Exception {
		AppDriver.login(mobile, AppDriver.PASSWORD);
		home = AppDriver.home();
		((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		View me = AppDriver.tab(home.get(), MeFragment.class).getView();
		// An entry of 0 opens the tab only and leaves the next tap to the test.
		if (entry != 0)
			me.findViewById(entry).performClick();
		return me;
	}

	/** The user's balance as the 个人中心 tab asks for it (89). */
	static double balance() throws Exception {
		AppDriver.Answer answer = new AppDriver.Answer();
		// Asks the server directly, so the result is the stored balance and not what a screen
		// shows. Callers compare within 1e-9 because sums such as 12.5 + 0.1 are not exact in
		// binary floating point.
		ServerApi.fetchUser89(RuntimeEnvironment.getApplication(), answer);
		return ((JSONObject) answer.await().result).getJSONObject("data").getDouble("balance");
	}

	/** The task centre's row of that title. */
	private static View row(TaskCenterActivity center, String title) throws Exception {
		LinearLayout rows = (LinearLayout) center.findViewById(R.id.task_view);
		// Waits until the rows are inflated, then returns the clickable item of the first row
		// whose title matches. An unknown title fails the test, with the title as the message.
		AppDriver.await(() -> rows != null && rows.getChildCount() > 0);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (text(rows.getChildAt(i), R.id.title).equals(title))
				return rows.getChildAt(i).findViewById(R.id.item);
		throw new AssertionError(title);
	}

	private static View rowOf(ListView list, int position) {
		// Built with no convertView, so a row read after a change shows the adapter's current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void signingInMarksTodayCreditsTheRewardAndIsRefusedASecondTime() throws Exception {
		me(AppDriver.MOBILE, R.id.task_center);
		TaskCenterActivity center = AppDriver.open(TaskCenterActivity.class);
		// Two consecutive days before signing in; afterwards the count is 3.
		AppDriver.await(() -> text(center.getWindow().getDecorView(), R.id.qd_day).equals("2"));
		GridView calendar = (GridView) center.findViewById(R.id.gridview);
		TextView qd = (TextView) center.findViewById(R.id.qd);
		qd.performClick();
		AppDriver.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("已连续签到3天", text(dialog.getWindow().getDecorView(), R.id.qd_day));
		// The 0.1 reward takes the balance from 12.5 to 12.6.
		assertEquals("签到成功！获得0.1平台币", text(dialog.getWindow().getDecorView(), R.id.qd_money));
		AppDriver.await(() -> text(center.getWindow().getDecorView(), R.id.qd_day).equals("3"));
		assertEquals("今日已签到", qd.getText().toString());
		assertFalse(qd.isEnabled());
		int today = java.time.LocalDate.now().getDayOfMonth();
		ViewGroup grid = new LinearLayout(center);
		// The adapter puts cells before day 1, and its count minus the month's length gives that
		// offset, so today is at offset + today - 1. For example, 35 cells in a 31-day month give
		// an offset of 4, and the 10th is at position 13.
		int offset = calendar.getAdapter().getCount() - java.time.LocalDate.now().lengthOfMonth();
		TextView cell = (TextView) calendar.getAdapter().getView(offset + today - 1, null, grid);
		assertEquals(String.valueOf(today), cell.getText().toString());
		assertEquals(center.getResources().getColor(R.color.main_color), ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor());
		assertEquals(12.6, balance(), 1e-9);

		// A second sign-in is refused with a toast and leaves the balance at 12.6.
		qd.performClick();
		AppDriver.await(() -> AppDriver.toast().equals("今日已签到"));
		assertEquals("今日已签到", AppDriver.toast());
		assertEquals(12.6, balance(), 1e-9);
	}

	@Test
	public void noviceTasksClaimADoneTaskAndLeadToWhereTheOthersAreDone() throws Exception {
		me(AppDriver.MOBILE, R.id.task_center);
		row(AppDriver.open(TaskCenterActivity.class), "新手任务").performClick();
		NoviceTaskActivity novice = AppDriver.open(NoviceTaskActivity.class);
		ListView list = (ListView) novice.findViewById(R.id.listView1);
		// Four novice tasks. The first is done but unclaimed and worth 0.5; the second is not
		// done.
		AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("任务奖励可领取", text(rowOf(list, 0), R.id.state));
		assertEquals("0.5元", text(rowOf(list, 0), R.id.score));
		assertEquals("任务未完成", text(rowOf(list, 1), R.id.state));

		// Claiming adds 0.5, taking 12.5 to 13.0, and the row turns to done.
		rowOf(list, 0).findViewById(R.id.view).performClick();
		AppDriver.await(() -> text(rowOf(list, 0), R.id.state).equals("任务已完成"));
		assertEquals("已成功领取奖励", AppDriver.toast());
		assertEquals(13.0, balance(), 1e-9);

		// An unfinished task's view leads to the screen where that task is done, here
		// AllInfoActivity.
		rowOf(list, 1).findViewById(R.id.view).performClick();
		AppDriver.open(AllInfoActivity.class);
		// joining the QQ group opens QQ and reports the task, whose reward is credited at once
		rowOf(list, 3).findViewById(R.id.view).performClick();
		// QQ is started through an intent with the mqqopensdkapi scheme, recorded on the
		// application.
		assertEquals("mqqopensdkapi", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getScheme());
		AppDriver.await(() -> text(rowOf(list, 3), R.id.state).equals("任务已完成"));
		// The QQ group reward adds 0.2, taking 13.0 to 13.2.
		assertEquals(13.2, balance(), 1e-9);
	}

	@Test
	public void presidentPlanShowsTheProgressAndALevelIsClaimedOnce() throws Exception {
		me(AppDriver.MOBILE, R.id.task_center);
		row(AppDriver.open(TaskCenterActivity.class), "邀请好友").performClick();
		AppDriver.open(TaskInvateActivity.class).findViewById(R.id.to_hz).performClick();
		PresidentActivity president = AppDriver.open(PresidentActivity.class);
		ListView levels = (ListView) president.findViewById(R.id.listView1);
		// Two levels: the first is reached and can be claimed, the second is not.
		AppDriver.await(() -> levels.getAdapter().getCount() == 2);
		View page = president.getWindow().getDecorView();
		assertEquals("2", text(page, R.id.now_hy));
		assertEquals("35", text(page, R.id.now_cz));
		assertEquals("领取奖励", text(rowOf(levels, 0), R.id.submit));
		assertEquals("未达成", text(rowOf(levels, 1), R.id.submit));

		rowOf(levels, 0).findViewById(R.id.submit).performClick();
		AppDriver.await(() -> text(rowOf(levels, 0), R.id.submit).equals("已领取"));
		assertEquals("已成功领取奖励", AppDriver.toast());
		// Claiming the first level adds 5.0, taking 12.5 to 17.5.
		assertEquals(17.5, balance(), 1e-9);
		// a claimed level's button is off; a claim sent anyway is refused
		rowOf(levels, 0).findViewById(R.id.submit).performClick();
		AppDriver.await(() -> AppDriver.toast().equals("奖励已领取"));
		assertEquals("奖励已领取", AppDriver.toast());
		// The refused claim leaves the balance at 17.5.
		assertEquals(17.5, balance(), 1e-9);

		// The sample user is already president, so applying is refused with a toast.
		president.findViewById(R.id.apply_hz).performClick();
		AppDriver.await(() -> AppDriver.toast().equals("您已经是会长"));
		assertEquals("您已经是会长", AppDriver.toast());
	}

	@Test
	public void aUserWhoReachedTheFirstLevelAppliesToBePresident() throws Exception {
		View me = me("13900000001", 0);
		// The second user has no president icon before applying.
		assertEquals(View.GONE, me.findViewById(R.id.hz_icon).getVisibility());
		me.findViewById(R.id.task_center).performClick();
		row(AppDriver.open(TaskCenterActivity.class), "邀请好友").performClick();
		AppDriver.open(TaskInvateActivity.class).findViewById(R.id.to_hz).performClick();
		AppDriver.open(PresidentActivity.class).findViewById(R.id.apply_hz).performClick();
		AppDriver.await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("申请成功，您已成为会长", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.qd_money));
		// The icon shows only after home is paused and resumed.
		home.pause().resume();
		AppDriver.await(() -> me.findViewById(R.id.hz_icon).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, me.findViewById(R.id.hz_icon).getVisibility());
	}

	/** The game task's detail as a tap on its row opens it, once its steps show. */
	private static TaskDetialActivity gameTask(ListView games) throws Exception {
		// performItemClick with row 0 and id 0 calls the list's item listener as a tap would.
		games.performItemClick(rowOf(games, 0), 0, 0);
		TaskDetialActivity game = AppDriver.open(TaskDetialActivity.class);
		// Waits until the step list has children, then expects two steps and a reward of 1.50.
		AppDriver.await(() -> steps(game).getChildCount() > 0);
		assertEquals(2, steps(game).getAdapter().getCount());
		assertEquals("1.50", text(game, R.id.money));
		return game;
	}

	private static ListView steps(TaskDetialActivity game) {
		return (ListView) game.findViewById(R.id.listView);
	}

	@Test
	public void aGameTaskStepIsClaimedOnceTheGameRanFromTheAppAndSharingATaskEarnsItsReward() throws Exception {
		me(AppDriver.MOBILE, R.id.task_center);
		row(AppDriver.open(TaskCenterActivity.class), "赚钱任务").performClick();
		TaskActivity tasks = AppDriver.open(TaskActivity.class);
		// The current tab's list is the first child of the container.
		ListView games = (ListView) ((ViewGroup) tasks.findViewById(R.id.container)).getChildAt(0);
		AppDriver.await(() -> games.getAdapter() != null && games.getAdapter().getCount() > 1);
		assertEquals("试玩 Sample Quest", text(rowOf(games, 0), R.id.title));
		TaskDetialActivity game = gameTask(games);
		assertEquals("待完成", text(steps(game).getChildAt(0), R.id.state));
		// the game downloads from the task (confirmed on mobile data), installs, and opens from it: its first step starts
		MyProgress bar = (MyProgress) game.findViewById(R.id.detail_game_download);
		bar.performClick();
		// Each poll presses OK on any confirmation dialog that is showing, such as the one for
		// mobile data, until the bar reads install.
		AppDriver.await(() -> {
			Dialog confirm = ShadowDialog.getLatestDialog();
			if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.dialog_ok) != null)
				confirm.findViewById(R.id.dialog_ok).performClick();
			return "安装".equals(bar.getLabel());
		});
		bar.performClick();
		AppDriver.installer();
		AppDriver.await(() -> "打开".equals(bar.getLabel()));
		bar.performClick();
		// Open starts the game's own package.
		assertEquals("com.example.samplequest", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
		// back on the task, the step's time (0 minutes in the catalog) has passed: its reward is claimed (119) once
		TaskDetialActivity again = gameTask(games);
		AppDriver.await(() -> text(steps(again).getChildAt(0), R.id.state).equals("已完成"));
		assertEquals("已完成", text(steps(again).getChildAt(0), R.id.state));
		assertEquals("待完成", text(rowOf(steps(again), 1), R.id.state));
		// The step's reward takes 12.5 to 13.0.
		assertEquals(13.0, balance(), 1e-9);

		tasks.findViewById(R.id.share_task).performClick();
		AppDriver.run(200);
		// After the switch to the share tab, the container's first child is the share list.
		ListView shares = (ListView) ((ViewGroup) tasks.findViewById(R.id.container)).getChildAt(0);
		AppDriver.await(() -> shares.getAdapter() != null && shares.getAdapter().getCount() > 1);
		shares.performItemClick(rowOf(shares, 0), 0, 0);
		ShareTaskDetailActivity share = AppDriver.open(ShareTaskDetailActivity.class);
		share.findViewById(R.id.share_task).performClick();
		// The credit arrives asynchronously, so it is awaited. Sharing adds 0.2, taking 13.0 to
		// 13.2.
		AppDriver.await(() -> balance() > 13.0);
		assertEquals(13.2, balance(), 1e-9);
		// The popup's wechat choice ends the share with a toast.
		AppDriver.popup().findViewById(R.id.wechat).performClick();
		assertEquals("分享成功", AppDriver.toast());
	}

	@Test
	public void theShareNewsTaskLeadsToTheNewsTab() throws Exception {
		me(AppDriver.MOBILE, R.id.task_center);
		TaskCenterActivity center = AppDriver.open(TaskCenterActivity.class);
		row(center, "分享资讯").performClick();
		TaskInvateActivity explained = AppDriver.open(TaskInvateActivity.class);
		// The explanation screen shows +10 for this task.
		assertEquals("+10", text(explained.getWindow().getDecorView(), R.id.jb));
		explained.findViewById(R.id.submit).performClick();
		AppDriver.run(200);
		// submit closes the task centre and selects tab 3 on home, reached through the field that
		// me set.
		assertTrue(center.isFinishing());
		assertEquals(3, home.get().tabHost.getCurrentTab());
	}

	@Test
	public void theEarningTasksFirstPageThatFailedIsAskedForAgainByLoadMore() throws Exception {
		me(AppDriver.MOBILE, R.id.task_center);
		View earning = row(AppDriver.open(TaskCenterActivity.class), "赚钱任务");
		// The network goes offline only after the centre has loaded, so only the earning tasks
		// request fails.
		AppDriver.offline();
		earning.performClick();
		TaskActivity tasks = AppDriver.open(TaskActivity.class);
		AppDriver.run(1000);
		assertEquals("请检查网络后重试", AppDriver.toast());
		// the list offers its "加载更多" footer, which asks for page 1 again
		ListView games = (ListView) ((ViewGroup) tasks.findViewById(R.id.container)).getChildAt(0);
		AppDriver.await(() -> games.getAdapter() != null);
		// The last adapter entry is the paging footer, and its first child is the load-more view.
		View more = ((ViewGroup) games.getAdapter().getView(games.getAdapter().getCount() - 1, null, games)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		// In proxy mode the next request reaches the server again.
		driver.server.useAsProxy();
		more.performClick();
		AppDriver.await(() -> games.getAdapter().getCount() > 1);
		assertEquals("试玩 Sample Quest", text(rowOf(games, 0), R.id.title));
	}
}
