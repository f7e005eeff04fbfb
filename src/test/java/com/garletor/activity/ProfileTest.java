/*
 * Logs in as the sample user and reaches each profile screen from the profile tab of a home screen
 * kept in the home field. From there it checks logout, editing nickname, gender and QQ, the
 * one-time payout details, the avatar upload and an expired session. Edits go through save, which
 * types, taps complete, confirms any dialog and returns the resulting toast. relogin and
 * resumeHome then show whether a change reached the server or the tab. The avatar test follows the
 * pick and crop intents by hand and looks for the upload in the image loader's memory cache.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static com.garletor.activity.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.garletor.bsjsdk.config.LoginSetting;
import com.garletor.fragment.MeFragment;
import com.garletor.util.InfoPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.RealTabHost;

/**
 * Log out, see and edit the profile (60), change the avatar (the multipart upload), an
 * expired session; each from the 个人中心 tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class ProfileTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private final Application app = RuntimeEnvironment.getApplication();
	// Set by meTab, so resumeHome pauses and resumes that same home screen.
	private ActivityController<HomeTabActivity> home;

	/** Logs in as the sample user and shows the 个人中心 tab. */
	private View meTab() throws Exception {
		AppDriver.login();
		// The screen login starts is taken off first, so later nextScreen checks concern only the
		// test's own steps.
		AppDriver.nextScreen();
		home = AppDriver.home();
		((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		AppDriver.settle();
		return AppDriver.tab(home.get(), MeFragment.class).getView();
	}

	/** Back on the home screen, which reloads its tabs. */
	private void resumeHome() throws Exception {
		// Pausing and resuming home runs its resume path, which the tests rely on to refresh the
		// profile tab.
		home.pause().resume();
		AppDriver.settle();
	}

	/** Clicks the view and starts the screen it opens. */
	private static <T extends Activity> T open(View view, int id, Class<T> type) throws Exception {
		view.findViewById(id).performClick();
		return AppDriver.next(type);
	}

	private static <T extends Activity> T open(Activity screen, int id, Class<T> type) throws Exception {
		// Goes through the decor view, so ids anywhere in the screen's window are found.
		return open(screen.getWindow().getDecorView(), id, type);
	}

	/** Types into the edit screen's one field, taps 完成 and confirms the dialog if one comes. */
	private static String save(EditInfoActivity edit, String value) throws Exception {
		// Null leaves the field untouched, for edits made with other controls such as the gender
		// buttons.
		if (value != null)
			((EditText) edit.findViewById(R.id.et_info)).setText(value);
		// Both shadows are cleared so the checks below see only what this tap produces.
		ShadowToast.reset();
		ShadowDialog.reset();
		edit.findViewById(R.id.edit_complete).performClick();
		// Some edits ask for confirmation first; tapping ok lets the save proceed.
		if (ShadowDialog.getLatestDialog() != null)
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		AppDriver.await(() -> ShadowToast.getLatestToast() != null);
		return toast();
	}

	/** Logs in again: the prefs then hold the user as the server keeps it. */
	private void relogin() throws Exception {
		// Blanking nicheng keeps a stale local nickname from passing for the server's after login.
		InfoPrefs.putString(app, "nicheng", "");
		AppDriver.login();
	}

	@Test
	public void loggingOutClearsTheUserAndDropsTheSavedPassword() throws Exception {
		View me = meTab();
		assertEquals("样例用户", text(me, R.id.tv_title_username));
		PersonalInfoActivity personal = open(me, R.id.icon_view, PersonalInfoActivity.class);
		personal.findViewById(R.id.exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(personal.isFinishing());
		assertEquals(HomeTabActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
		// Logout clears the login flag and the token but keeps the mobile in the saved login
		// setting, with its password null.
		assertFalse(InfoPrefs.getBoolean(app, "isLoginApp", true));
		assertEquals("", InfoPrefs.getString(app, "t", null));
		assertEquals(AppDriver.MOBILE, LoginSetting.loadMobileAndPwd().getMobile());
		assertNull(LoginSetting.loadMobileAndPwd().getPwd());
		resumeHome();
		// Once home resumes, the tab shows the logged-out prompt.
		assertEquals("请登录", text(me, R.id.tv_title_username));
	}

	@Test
	public void theProfileShowsAndEditsNicknameGenderAndQq() throws Exception {
		View me = meTab();
		PersonalInfoActivity personal = open(me, R.id.icon_view, PersonalInfoActivity.class);
		assertEquals(AppDriver.MOBILE, text(personal, R.id.tv_mobile));
		// The sample user starts as male, with no QQ number, which shows as a prompt.
		assertEquals("男", text(personal, R.id.tv_sex));
		assertEquals("样例用户", text(personal, R.id.tv_nicheng));
		assertEquals("请设置QQ号码", text(personal, R.id.tv_qq_number));

		EditInfoActivity edit = open(personal, R.id.personal_nicheng, EditInfoActivity.class);
		// An empty nickname is refused, and the edit screen stays open for the next try.
		assertEquals("请输入昵称", save(edit, ""));
		assertEquals("修改资料成功", save(edit, "新昵称"));
		assertTrue(edit.isFinishing());
		edit = open(personal, R.id.personal_sex, EditInfoActivity.class);
		// Gender is chosen with a button, so save gets null and leaves the text field alone.
		edit.findViewById(R.id.gender_women).performClick();
		assertEquals("修改资料成功", save(edit, null));
		edit = open(personal, R.id.qq_number, EditInfoActivity.class);
		assertEquals("修改资料成功", save(edit, "123456789"));

		// After a fresh login, a new profile screen shows what the server stored, not only the
		// local edits.
		relogin();
		personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		assertEquals("女", text(personal, R.id.tv_sex));
		assertEquals("新昵称", text(personal, R.id.tv_nicheng));
		assertEquals("123456789", text(personal, R.id.tv_qq_number));
		resumeHome();
		assertEquals("新昵称", text(me, R.id.tv_title_username));
	}

	@Test
	public void nameAlipayAndIdNumberAreEnteredOnceWithTheirChecks() throws Exception {
		View me = meTab();
		SettingActivity setting = open(me, R.id.setting, SettingActivity.class);
		AllInfoActivity all = open(setting, R.id.personal_set, AllInfoActivity.class);
		EditInfoActivity edit = open(all, R.id.money_name, EditInfoActivity.class);
		assertEquals("请输入姓名", save(edit, ""));
		assertEquals("修改资料成功", save(edit, "张三"));
		edit = open(all, R.id.money_alipay, EditInfoActivity.class);
		assertEquals("请输入支付宝帐号", save(edit, ""));
		assertEquals("修改资料成功", save(edit, "zhangsan@example.com"));
		edit = open(all, R.id.money_idCard, EditInfoActivity.class);
		// A 16-character number is refused, and the 18-character one ending in X is accepted.
		assertEquals("请输入正确的身份证号码", save(edit, "1101051949123100"));
		assertEquals("修改资料成功", save(edit, "11010519491231002X"));

		ActivityController<AllInfoActivity> again = Robolectric.buildActivity(AllInfoActivity.class).setup();
		assertEquals("张三", text(again.get(), R.id.tv_name));
		assertEquals("zhangsan@example.com", text(again.get(), R.id.tv_alipay_info));
		// The number is masked with its first four and last four characters kept: 18 - 8 = 10
		// stars.
		assertEquals("1101**********002X", text(again.get(), R.id.tv_idCard));
		// Once the name is set, its row opens no editor.
		again.get().findViewById(R.id.money_name).performClick();
		assertNull(AppDriver.nextScreen());
		relogin();
		assertEquals("张三", InfoPrefs.getString(app, "name", null));
	}

	/** True once the app's image loader has fetched and decoded the url for the view, and shows it. */
	private static boolean shows(ImageView view, String url) {
		// Cache keys start with the url and an underscore; a matching key together with a circular
		// drawable on the view means the fetched image is shown.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys())
			if (key.startsWith(url + "_") && view.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable)
				return true;
		return false;
	}

	@Test
	public void aNewAvatarIsPickedCroppedUploadedAndShown() throws Exception {
		View me = meTab();
		PersonalInfoActivity personal = open(me, R.id.icon_view, PersonalInfoActivity.class);
		// The avatar menu is a popup window, and its photo entry starts a pick intent.
		personal.findViewById(R.id.personal_image).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.df_myself_personalInfo_openPhtots)
				.performClick();
		Intent pick = shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a picked image URI leads the screen to start a crop request.
		shadowOf(personal).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(personal).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 300x300 bitmap in the data extra, which the screen then
		// uploads.
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		ShadowToast.reset();
		shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AppDriver.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("上传成功", toast());

		String photo = InfoPrefs.getString(app, "photo", null);
		// The stored photo is the http url of the upload, not a local path.
		assertTrue(photo.startsWith("http://"));
		ImageView head = personal.findViewById(R.id.head), meHead = me.findViewById(R.id.head);
		AppDriver.await(() -> shows(head, photo));
		assertTrue(shows(head, photo));
		// The profile tab keeps its old image until home resumes.
		assertFalse(shows(meHead, photo));
		resumeHome();
		AppDriver.await(() -> shows(meHead, photo));
		assertTrue(shows(meHead, photo));
		// After logging in again, the stored photo url is still the same one.
		relogin();
		assertEquals(photo, InfoPrefs.getString(app, "photo", null));
	}

	@Test
	public void anExpiredSessionClearsTheUserAndOpensTheLogin() throws Exception {
		View me = meTab();
		PersonalInfoActivity personal = open(me, R.id.icon_view, PersonalInfoActivity.class);
		EditInfoActivity edit = open(personal, R.id.personal_nicheng, EditInfoActivity.class);
		// With every session cleared, the save gets the login prompt, the login screen opens and
		// the stored user is wiped, u falling back to 0.
		driver.server.sessions.clear();
		assertEquals("请先登录", save(edit, "新昵称"));
		assertEquals(BenLoginActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
		assertFalse(InfoPrefs.getBoolean(app, "isLoginApp", true));
		assertEquals(0, InfoPrefs.getInt(app, "u", -1));
	}
}
