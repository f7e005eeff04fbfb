/*
 * Robolectric tests of the screens under the settings entry on the Me tab, which need no login:
 * feedback sending and syncing, the Wi-Fi-only toggle, cache clearing, FAQ expansion and the
 * contact row. settings() taps through the home screen to SettingActivity, and each test then taps
 * a row and takes the new screen with AppDriver.open. The feedback test plays the support side
 * itself through supportReplies. Time is moved on with AppDriver.run so that sends and syncs
 * complete.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;

import com.garletor.fragment.MeFragment;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.RealTabHost;

/** Feedback, and the settings (Wi-Fi only, clearing the cache, FAQ, contact and QQ group). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class SettingsTest {

	// The rule wraps every test with the driver and its server.
	@Rule
	public final AppDriver driver = new AppDriver();
	// Used for the preference checks and the shadow of started activities.
	private final Application app = RuntimeEnvironment.getApplication();

	/** The settings screen, from the 个人中心 tab (it needs no login). */
	private static SettingActivity settings() throws Exception {
		// Tab 2 hosts MeFragment, whose setting view starts SettingActivity.
		HomeTabActivity home = AppDriver.home().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		AppDriver.tab(home, MeFragment.class).getView().findViewById(R.id.setting).performClick();
		return AppDriver.open(SettingActivity.class);
	}

	/** The other side of the feedback conversation replies, as the support desk does. */
	private static void supportReplies(String content) throws Exception {
		// Posts a JSON body with a single content field to the feedback reply endpoint and
		// requires a 200 response. The body is built by concatenation, so content is not escaped
		// and must not contain quotes or backslashes.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://fb.umeng.com/feedback/reply").openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("{\"content\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
	}

	@Test
	public void feedbackIsSentAndTheOtherSidesReplyComesBackOnSync() throws Exception {
		settings().findViewById(R.id.feed_and_back).performClick();
		FeedBackActivity feedback = AppDriver.open(FeedBackActivity.class);
		ListView list = (ListView) feedback.findViewById(R.id.fb_reply_list);
		// Rows already in the conversation; the counts below are relative to this.
		int before = list.getAdapter().getCount();
		EditText input = (EditText) feedback.findViewById(R.id.fb_send_content);
		// Whitespace-only input is rejected with a toast and adds no row.
		input.setText("  ");
		feedback.findViewById(R.id.fb_send_btn).performClick();
		assertEquals("请输入您的意见", AppDriver.toast());
		assertEquals(before, list.getAdapter().getCount());

		input.setText("游戏打不开");
		feedback.findViewById(R.id.fb_send_btn).performClick();
		// The sent message appears at index before at once, marked as failed. The 5500 run lets
		// the send finish, which hides the marker.
		assertEquals(before + 1, list.getAdapter().getCount());
		View mine = list.getAdapter().getView(before, null, list);
		assertEquals("游戏打不开", text(mine, R.id.fb_reply_content));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.fb_reply_state_failed).getVisibility());
		AppDriver.run(5500);
		assertEquals(View.GONE, list.getAdapter().getView(before, null, list).findViewById(R.id.fb_reply_state_failed).getVisibility());

		// After the support reply is posted, another 5500 run syncs it in as row before+1. Its
		// view type is 1, unlike the user's own message.
		supportReplies("请更新到最新版本");
		AppDriver.run(5500);
		assertEquals(before + 2, list.getAdapter().getCount());
		assertEquals(1, list.getAdapter().getItemViewType(before + 1));
		assertEquals("请更新到最新版本", text(list.getAdapter().getView(before + 1, null, list), R.id.fb_reply_content));
	}

	@Test
	public void settingsToggleWifiOnlyClearTheCacheAndShowTheFaqAndContacts() throws Exception {
		// A 4096-byte file in the app's cache folder under external Download. The settings screen
		// shows it as 4KB (4096 / 1024).
		File cache = new File(Environment.getExternalStorageDirectory() + "/Download/" + app.getPackageName() + "/cache/data.bin");
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), new byte[4096]);
		SettingActivity settings = settings();

		settings.findViewById(R.id.soft_setting).performClick();
		SoftSettingActivity soft = AppDriver.open(SoftSettingActivity.class);
		assertEquals("4KB", text(soft.getWindow().getDecorView(), R.id.show_cache_size));
		// Tapping the row sets isWlan to true and switches the image to the checked drawable.
		soft.findViewById(R.id.setting_wlan).performClick();
		assertTrue(InfoPrefs.getBoolean(app, "isWlan", false));
		assertEquals(R.drawable.checked, shadowOf(((ImageView) soft.findViewById(R.id.wlan_switch)).getDrawable()).getCreatedFromResId());
		// Clearing needs the dialog's OK. Afterwards the size reads 0KB, the file is gone and the
		// version preference is an empty string.
		soft.findViewById(R.id.setting_clear_cache).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("缓存已清除", AppDriver.toast());
		assertEquals("0KB", text(soft.getWindow().getDecorView(), R.id.show_cache_size));
		assertFalse(cache.exists());
		assertEquals("", InfoPrefs.getString(app, "version", null));

		settings.findViewById(R.id.problem).performClick();
		ProblemsActivity problems = AppDriver.open(ProblemsActivity.class);
		// Each answer stays hidden until its question is tapped.
		assertEquals(View.GONE, problems.findViewById(R.id.answer_1).getVisibility());
		problems.findViewById(R.id.question1).performClick();
		assertEquals(View.VISIBLE, problems.findViewById(R.id.answer_1).getVisibility());

		settings.findViewById(R.id.contact_us).performClick();
		ContactusActivity contact = AppDriver.open(ContactusActivity.class);
		// The group row shows the group number, and tapping it starts an activity whose data ends
		// with the group key.
		assertEquals("QQ:100200300", text(contact.getWindow().getDecorView(), R.id.tv_qqgroup));
		contact.findViewById(R.id.qqgroup).performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("sample-qq-group-key"));
	}
}
