/*
 * Tests downloading a game end to end. Each test opens home through AppDriver, reaches a game from
 * the 推荐 tab's list or from its detail, and starts a download. It then polls GameCenter's record
 * of that game until its status changes, and checks the screens and the file on disk. confirming
 * wraps AppDriver.await to accept the mobile-data confirmation whenever it appears. row builds
 * rows straight from a list's adapter, so the same helper serves both the games list and the
 * download manager. Installing and uninstalling are completed by AppDriver.installer and read back
 * through MyApp.installedApps and the latest dialogs.
 */
package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.AppInfo;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.fragment.HomeFragment;
import com.garletor.layout.MyProgress;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import host.RealTabHost;

/**
 * Downloading a game from its row of the 推荐 tab's 最新更新 list or from
 * its detail (opened from that row), pausing and going on, the download manager, installing through the installer
 * stand-in and the home screen following the package changes.
 * Each test uses a game of its own: GameCenter and the downloads live as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class DownloadJobsTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	// Robolectric's application for this test, used for system services and shadows, and as the
	// context for direct API calls.
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs until the condition holds, answering OK to each "确认在非WIFI环境下下载?" (Robolectric's network is mobile data,
	 * through which the app reaches the stand-in).
	 */
	private static void confirming(Callable<Boolean> condition) throws Exception {
		// The latest dialog is checked on every polling step, so a confirmation shown late in a
		// download is still answered.
		AppDriver.await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Matching on the dialog's text keeps other dialogs, such as the delete confirmation,
			// from being accepted here.
			if (dialog != null && dialog.isShowing() && "确认在非WIFI环境下下载?".equals(dialogText(dialog)))
				dialog.findViewById(R.id.dialog_ok).performClick();
			return condition.call();
		});
	}

	/** From home, the 推荐 tab's 最新更新 list as its entry opens it, once it shows the game's row. */
	private static ListView newest(HomeTabActivity home, String name) throws Exception {
		// Robolectric records the intent the entry's click starts but does not start the activity,
		// so it is built by hand from nextScreen.
		AppDriver.tab(home, HomeFragment.class).getView().findViewById(R.id.rebteat_games).performClick();
		GamesActivity games = Robolectric.buildActivity(GamesActivity.class, AppDriver.nextScreen()).setup().get();
		ListView list = (ListView) games.findViewById(R.id.games_listView);
		// Waits for the server's data to fill the list, not just for the list to exist.
		AppDriver.await(() -> row(list, name) != null);
		return list;
	}

	/** A game's detail as a user opens it: from home, a tap on its row of the 最新更新 list. */
	private static GameDetailActivity detail(HomeTabActivity home, String name) throws Exception {
		return detail(newest(home, name), name);
	}

	private static GameDetailActivity detail(ListView list, String name) throws Exception {
		// The row comes from the adapter's getView, so it carries the adapter's own click
		// handling.
		row(list, name).performClick();
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, AppDriver.nextScreen()).setup().get();
		// The name filling in shows that the detail request has been answered.
		AppDriver.await(() -> ((TextView) detail.findViewById(R.id.name)).length() > 0);
		return detail;
	}

	private static UserGame game(int id) {
		// Reads the live record, so status checks follow a download without going through any
		// screen.
		return GameCenter.getInstance().getGameById(id);
	}

	private static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
	}

	/** The download manager screen as the detail's download icon opens it. */
	private DownloadActivity manager(GameDetailActivity detail) throws Exception {
		detail.findViewById(R.id.title_download).performClick();
		DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class, AppDriver.nextScreen()).setup().get();
		// Gives the manager time to load its lists.
		AppDriver.run(200);
		return manager;
	}

	/** The list's row of the game, bound as the list binds it; null when there is none. */
	private static View row(ListView list, String name) {
		// Each row is bound afresh with a null convertView. The getAdapter check covers a list
		// whose data has not arrived, which yields null.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.game_name);
			if (text != null && text.getText().toString().equals(name))
				return row;
		}
		return null;
	}

	/** A game row's button, and its progress while that shows. */
	private static String state(View row) {
		String button = ((TextView) row.findViewById(R.id.game_operator)).getText().toString();
		// With the progress bar hidden, only the button text is returned. For example, a row
		// showing 暂停 with progress 42 gives "暂停 42%".
		if (row.findViewById(R.id.received_progressBar).getVisibility() != View.VISIBLE)
			return button;
		return button + " " + ((ProgressBar) row.findViewById(R.id.received_progress)).getProgress() + "%";
	}

	@Test
	public void aGameDownloadsFromItsDetailIsCountedAndTheManagerDeletesItsTask() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		GameDetailActivity detail = detail(home, "Sample Kingdom");
		MyProgress bar = (MyProgress) detail.findViewById(R.id.detail_game_download);
		// Before any download, the label shows the size taken from the game's data.
		assertEquals("下载(30.0M)", bar.getLabel());
		bar.performClick();
		// Status 9 is awaited instead of a label; once it is reached, the bar is expected to read
		// 安装.
		confirming(() -> game(2).getStatus() == 9);
		assertEquals("安装", bar.getLabel());
		// The path the download reports must point at a file with bytes in it.
		File apk = new File(game(2).getDownloadInfo().filePath);
		assertTrue(apk.length() > 0);
		// 76 was sent: the server counts one download more
		AppDriver.Answer answer = new AppDriver.Answer();
		// Asks the server directly through the app's API. Answer.await runs the looper until the
		// callback has been delivered.
		ServerApi.fetchGamePacks(app, answer, 2);
		JSONObject game = ((JSONObject) answer.await().result).getJSONObject("data").getJSONObject("game");
		assertEquals(81, game.getInt("downloadCount"));

		DownloadActivity manager = manager(detail);
		assertEquals("下载管理", ((TextView) manager.findViewById(R.id.title_name)).getText().toString());
		// The running list is empty because the download has finished; its row appears under the
		// finished tab clicked next.
		assertEquals("当前没有下载任务", manager.layout.noDataText.getText().toString());
		manager.findViewById(R.id.finished).performClick();
		View row = row(manager.layout.downloadList, "Sample Kingdom");
		assertEquals("安装", ((TextView) row.findViewById(R.id.game_operator)).getText().toString());
		// Deleting asks first. Accepting removes the file, resets the game's status to 0, and
		// drops the row.
		row.findViewById(R.id.delete_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认删除该下载任务吗?", dialogText(confirm));
		confirm.findViewById(R.id.dialog_ok).performClick();
		assertFalse(apk.exists());
		assertEquals(0, game(2).getStatus());
		assertNull(row(manager.layout.downloadList, "Sample Kingdom"));
	}

	@Test
	public void noNetworkOffersTheSettingsAndABrokenDownloadGoesOnFromTheManagerAfterTheMobileConfirm() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		GameDetailActivity detail = detail(home, "Sample Blocks");
		MyProgress bar = (MyProgress) detail.findViewById(R.id.detail_game_download);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivity.getActiveNetworkInfo();
		// With no active network, the click must not download; it toasts and offers the network
		// settings instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		bar.performClick();
		assertEquals("网络异常", AppDriver.toast());
		Dialog settings = ShadowDialog.getLatestDialog();
		assertEquals("当前网络异常，是否设置网络", dialogText(settings));
		// Cleared so that the next started activity is the settings intent.
		shadowOf(app).clearNextStartedActivities();
		settings.findViewById(R.id.dialog_ok).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// Status stays 0 because nothing was started.
		assertEquals(0, game(3).getStatus());

		// on mobile data the connection breaks: the download waits for the network and offers to go on
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		// Saved so the proxy can be restored before the download continues; offline() overwrites
		// it.
		String proxyPort = System.getProperty("http.proxyPort");
		AppDriver.offline();
		bar.performClick();
		// The confirmation appears now because the active network is mobile data again.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认在非WIFI环境下下载?", dialogText(confirm));
		confirm.findViewById(R.id.dialog_ok).performClick();
		// Waits for download status 195. After it, the bar is expected to read 继续 and the counter
		// to show one download.
		AppDriver.await(() -> game(3).getDownloadInfo() != null && game(3).getDownloadInfo().status == 195);
		assertEquals("继续", bar.getLabel());
		assertEquals("1", ((TextView) detail.findViewById(R.id.downloading_count)).getText().toString());
		// the manager's running downloads: its row goes on after the confirm
		DownloadActivity manager = manager(detail);
		TextView button = (TextView) row(manager.layout.downloadList, "Sample Blocks").findViewById(R.id.game_operator);
		assertEquals("继续", button.getText().toString());
		// The proxy is restored before continuing, so the resumed download reaches the server.
		System.setProperty("http.proxyPort", proxyPort);
		// Continuing asks for the mobile-data confirmation again.
		button.performClick();
		confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认在非WIFI环境下下载?", dialogText(confirm));
		confirm.findViewById(R.id.dialog_ok).performClick();
		// confirming accepts any further confirmation until status 9 is reached.
		confirming(() -> game(3).getStatus() == 9);
		assertEquals("安装", bar.getLabel());
		assertEquals(View.GONE, detail.findViewById(R.id.downloading_count).getVisibility());
		// A file length equal to totalBytes shows the resumed download completed whole.
		assertEquals(game(3).getDownloadInfo().totalBytes, new File(game(3).getDownloadInfo().filePath).length());
	}

	@Test
	public void aGameDownloadsFromItsRowWhichOpensItOnceInstalledAndItsInstallAndRemovalAreFollowed() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		ListView list = newest(home, "Sample Empire");
		// a download from the row's button: the row shows its progress, then the finished state
		List<String> shown = new ArrayList<String>();
		// Samples the row's state each time ImageLoader notifies its observers. This captures the
		// progress shown mid-download, rebuilding the row from the adapter each time.
		Observer rowState = (o, data) -> shown.add(state(row(list, "Sample Empire")));
		ImageLoader.getInstance(app).addObserver(rowState);
		row(list, "Sample Empire").findViewById(R.id.game_operator).performClick();
		confirming(() -> game(4).getStatus() == 9);
		// Removed so this test's lambda is not called after the download ends.
		ImageLoader.getInstance(app).deleteObserver(rowState);
		// The sampled states are the failure message, so a miss shows everything the row
		// displayed.
		assertTrue(shown.toString(), shown.contains("暂停 100%"));
		// The last sample must be the finished state.
		assertEquals("安装", shown.get(shown.size() - 1));
		File apk = new File(game(4).getDownloadInfo().filePath);
		// the finished row hands its file to the installer
		AppDriver.installer();
		// Status 11 is expected once the package is installed.
		assertEquals(11, game(4).getStatus());
		assertTrue(installed("com.example.sampleempire"));
		// home asks whether to delete the installer file
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除安装文件？", shadowOf(delete).getMessage().toString());
		// Accepting removes the apk; its toast comes after the run below.
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.run(100);
		assertEquals("已为您删除安装包!", AppDriver.toast());
		assertFalse(apk.exists());
		// the row of the installed game opens it
		TextView open = (TextView) row(list, "Sample Empire").findViewById(R.id.game_operator);
		assertEquals("打开", open.getText().toString());
		open.performClick();
		// Opening launches the installed package itself.
		assertEquals("com.example.sampleempire", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		// The same list now opens the detail, whose bar reflects the installed state.
		GameDetailActivity detail = detail(list, "Sample Empire");
		MyProgress bar = (MyProgress) detail.findViewById(R.id.detail_game_download);
		assertEquals("打开", bar.getLabel());

		// the manager's row opens it too, and uninstalls it
		DownloadActivity manager = manager(detail);
		// The finished tab lists the completed download.
		manager.findViewById(R.id.finished).performClick();
		View row = row(manager.layout.downloadList, "Sample Empire");
		TextView button = (TextView) row.findViewById(R.id.game_operator);
		assertEquals("打开", button.getText().toString());
		button.performClick();
		assertEquals("com.example.sampleempire", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		// Deleting an installed game's task starts an uninstall, which installer() then completes.
		row.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		AppDriver.installer();
		assertFalse(installed("com.example.sampleempire"));
		// After removal, the status returns to 9 and the bar to 安装, although the file was deleted
		// earlier.
		assertEquals(9, game(4).getStatus());
		assertEquals("安装", bar.getLabel());
		// its installer file is gone
		bar.performClick();
		AppDriver.run(100);
		assertEquals("安装文件不存在", AppDriver.toast());
	}

	/** The package is in the app's list of installed apps. */
	private static boolean installed(String packageName) {
		// Reads MyApp.installedApps, the app's own list, which the package change is expected to
		// update.
		for (AppInfo app : MyApp.installedApps)
			if (app.packageName.equals(packageName))
				return true;
		return false;
	}
}
