/*
 * Drives the app's self-update, from the about screen and from home broadcasts, through AppDriver
 * under Robolectric. about walks the Me tab, the settings screen and the about screen, building
 * each from the intent AppDriver.nextScreen returns, then lets the update check finish. meTabIcon
 * tells whether the Me tab shows its badge. The tests check the version offered, the release-note
 * prompt, installing through AppDriver.installer, the badge going away, and the offline and
 * failed-download paths.
 */
package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.e.a.VersionUtil;
import com.garletor.fragment.MeFragment;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.RealTabHost;

/**
 * The app's own update, offered by 个人中心 -> 设置 -> 关于 when 53 names a higher
 * versionCode than the app's, downloaded and handed to the installer stand-in; home's DOWNLOAD_OPT / DOWNLOAD broadcasts
 * download it through the download manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class AboutActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private final Application app = RuntimeEnvironment.getApplication();

	/** The session lives as long as the process: no update is known yet, as in a new one. */
	@Before
	public void setUp() {
		ImageLoader.getInstance(app).setUpdateCount(0);
		ImageLoader.getInstance(app).setHasNewVersion(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** 个人中心 -> 设置 -> 关于, once 53 has been answered (or has failed). */
	private static AboutActivity about(HomeTabActivity home) throws Exception {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		// After the switch to tab 2, the setting view of MeFragment starts the settings screen,
		// and each following screen is built from the intent that was just started.
		AppDriver.tab(home, MeFragment.class).getView().findViewById(R.id.setting).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, AppDriver.nextScreen()).setup().get();
		settings.findViewById(R.id.about_app).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, AppDriver.nextScreen()).setup().get();
		// AppDriver.run(500) lets the check started by the about screen answer or fail before the
		// screen is returned.
		AppDriver.run(500);
		return about;
	}

	/** The resource the 个人中心 tab's icon was made from (0 when it is drawn with the badge). */
	private static int meTabIcon(HomeTabActivity home) {
		ImageView icon = (ImageView) ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2)
				.findViewById(R.id.tab_widget_icon);
		// getCreatedFromResId is negative when the drawable did not come from a resource, and max
		// turns that into 0.
		return Math.max(0, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalledAndThenNoMore() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		AboutActivity about = about(home);
		// 1.1 is offered as the newer version, and the Me tab shows the badge drawing, which reads
		// as 0.
		assertEquals("1.1", ((TextView) about.findViewById(R.id.new_version)).getText().toString());
		assertEquals(0, meTabIcon(home));
		about.findViewById(R.id.update).performClick();
		// The prompt opens asynchronously, so the test waits until a dialog exists.
		AppDriver.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("修复若干问题", ((TextView) prompt.findViewById(R.id.choice_one_text)).getText().toString());
		// right_btn confirms the update, and the latest dialog is then the progress dialog.
		prompt.findViewById(R.id.right_btn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Once AppDriver.installer has run, the progress dialog is closed and the installed
		// versionCode is 2.
		AppDriver.installer();
		assertFalse(progress.isShowing());
		assertEquals(2, VersionUtil.getVersionCode(app));
		// the update is in: the badge goes
		assertEquals(R.drawable.main_tab_me_selector, meTabIcon(home));

		// Clears the recorded dialogs so the later null check sees only dialogs opened after this
		// point.
		ShadowDialog.reset();
		about = about(home);
		// A second visit offers no version. AppDriver.click returns the up-to-date message, and no
		// dialog opens.
		assertEquals("", ((TextView) about.findViewById(R.id.new_version)).getText().toString());
		assertEquals("当前已是最新版本", AppDriver.click(about, R.id.update));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutAnAnswerTheAppIsUpToDateAndABrokenUpdateDownloadShowsItsError() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		// AppDriver.offline is undone by putting back the saved http.proxyPort.
		String proxyPort = System.getProperty("http.proxyPort");
		AppDriver.offline();
		AboutActivity about = about(home);
		// When the check fails, the network error toast shows, and update then reports the app as
		// up to date.
		assertEquals("请检查网络后重试", AppDriver.toast());
		about.findViewById(R.id.update).performClick();
		assertEquals("当前已是最新版本", AppDriver.toast());

		System.setProperty("http.proxyPort", proxyPort);
		about = about(home);
		about.findViewById(R.id.update).performClick();
		AppDriver.await(() -> ShadowDialog.getLatestDialog() != null);
		// The network is cut again after the prompt opens, so the confirmed download fails. Its
		// ConnectException text is shown as a toast, the dialog closes and the version stays 1.
		AppDriver.offline();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		AppDriver.await(() -> ShadowToast.getLatestToast() != null && AppDriver.toast().startsWith("java.net.ConnectException"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, VersionUtil.getVersionCode(app));
		// Restored again so the process-wide proxy setting does not leave later tests offline.
		System.setProperty("http.proxyPort", proxyPort);
	}

	@Test
	public void homeDownloadsTheUpdateOnItsBroadcastsAndHandsItToTheInstaller() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		// Visiting about first lets the update check run, so home knows of the update before the
		// broadcasts are sent.
		about(home).finish();
		// DOWNLOAD_OPT downloads and installs the update while home stays open.
		app.sendBroadcast(new Intent("com.torlelia.tuiguang.broadcast.DOWNLOAD_OPT"));
		AppDriver.installer();
		assertEquals(2, VersionUtil.getVersionCode(app));
		assertFalse(home.isFinishing());

		// DOWNLOAD makes home finish within the run, and the update is handed to the installer
		// again.
		app.sendBroadcast(new Intent("com.torlelia.tuiguang.broadcast.DOWNLOAD"));
		AppDriver.run(200);
		assertTrue(home.isFinishing());
		AppDriver.installer();
	}
}
