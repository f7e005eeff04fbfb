/*
 * Robolectric tests that drive the account-security screens against the driver's server. They
 * cover setting and viewing security questions, changing the bound mobile after answering one,
 * setting, changing and resetting the pay password, and the security centre reached from a
 * withdrawal. Each test starts from accountSecurity or a fresh login. Helpers either tap through
 * the UI (setPayPassword) or call ServerApi directly and log in again (setQuestions). Screens are
 * chained with open, so each tap must start the expected next screen, and every outcome is checked
 * through the toast or label text that click and text return.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.type;
import static com.garletor.activity.AppDriver.text;
import static com.garletor.activity.AppDriver.click;
import static com.garletor.activity.AppDriver.next;
import static com.garletor.activity.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TabWidget;

import com.garletor.bean.MsgQuestionAnswer;
import com.garletor.fragment.MeFragment;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.RealTabHost;

/**
 * Security questions (79, 80, 81), changing the bound mobile (82, 83, 84), the pay password (59,
 * 87; forgotten: 48, 62, 82, 83, 59), the security centre and account overview; from 个人中心 -> 设置 -> 账户安全.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class SecurityTest {

	// The rule wraps every test; its server field holds the SMS codes that the mobile and reset
	// flows read back.
	@Rule
	public final AppDriver driver = new AppDriver();
	// Used where ServerApi needs a context outside any screen.
	private final Application app = RuntimeEnvironment.getApplication();

	// Taps the view with the given id on screen, then passes the expected class to next, which
	// yields the screen that tap started.
	private static <T extends Activity> T open(Activity screen, int id, Class<T> type) throws Exception {
		screen.findViewById(id).performClick();
		return next(type);
	}

	/** Logs in as the sample user and opens 个人中心 -> 设置 -> 账户安全. */
	private AllInfoActivity accountSecurity() throws Exception {
		// The login and nextScreen steps come first so that AppDriver.home has a home screen.
		// Child 2 of the tab widget hosts MeFragment, and settle runs before that fragment's view
		// is looked up.
		AppDriver.login();
		AppDriver.nextScreen();
		HomeTabActivity home = AppDriver.home().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		AppDriver.settle();
		AppDriver.tab(home, MeFragment.class).getView().findViewById(R.id.setting).performClick();
		// The personal_set row of the settings screen leads to AllInfoActivity, where most tests
		// here begin.
		return open(next(SettingActivity.class), R.id.personal_set, AllInfoActivity.class);
	}

	/** Sets the sample user's questions 1-3, each answered 答案, as SetQuestionActivity sends them; logs in again. */
	private void setQuestions() throws Exception {
		// Question ids 1 to 3 all get the same answer, so CheckAnswersActivity accepts that answer
		// whichever of the three it asks.
		MsgQuestionAnswer answers = new MsgQuestionAnswer();
		for (int id = 1; id <= 3; id++)
			answers.list.add(answers.new QuestionAnswer(id, "答案"));
		AppDriver.Answer answer = new AppDriver.Answer();
		// Sent straight through ServerApi rather than the screen. The driver's Answer receives the
		// callback, await blocks until it arrives, and the reply's succeed flag must be true.
		ServerApi.submitList(app, answer, answers);
		assertTrue(((JSONObject) answer.await().result).getBoolean("succeed"));
		// Logged in again after the server-side change.
		AppDriver.login();
	}

	/** Types the six digits into the screen's password grid. */
	private static void typePayPassword(Activity screen, String digits) {
		// The password grid is typed into like a text field; six digits fill it.
		type(screen, R.id.gpv_normal, digits);
	}

	/** Sets the pay password through 支付密码 (59). */
	private static void setPayPassword(AllInfoActivity all, String digits) throws Exception {
		ManagePayPwdActivity manage = open(all, R.id.safe_paypwd, ManagePayPwdActivity.class);
		// The title reads as "set" only while no pay password exists; once one is set, the same
		// screen is titled for changing it.
		assertEquals("设置支付密码", text(manage, R.id.title_name));
		NewPwdActivity newPwd = open(manage, R.id.change_paypwd, NewPwdActivity.class);
		typePayPassword(newPwd, digits);
		SubmitNewPayPwdActivity submit = next(SubmitNewPayPwdActivity.class);
		// A mismatching confirmation must give the mismatch toast and keep the screen open, so the
		// matching retype on the same screen then succeeds.
		typePayPassword(submit, "000000");
		assertEquals("两次密码不一致，请重新输入", click(submit, R.id.btn_next));
		typePayPassword(submit, digits);
		assertEquals("设置提现密码成功", click(submit, R.id.btn_next));
		// Success is also recorded in the isPaypwd preference.
		assertTrue(InfoPrefs.getBoolean(all, "isPaypwd", false));
	}

	@Test
	public void threeSecurityQuestionsAreSetThenShown() throws Exception {
		AllInfoActivity all = accountSecurity();
		// A user with no questions sees the required label on the question row.
		assertEquals("必填", text(all, R.id.tv_question));
		ManagerQuestionActivity manager = open(all, R.id.safe_question, ManagerQuestionActivity.class);
		assertEquals("设置密保问题", text(manager, R.id.tv_question));
		// With no questions set, check_question leads to SetQuestionActivity; once they are set,
		// the same row opens AlreadyQuestionActivity.
		SetQuestionActivity set = open(manager, R.id.check_question, SetQuestionActivity.class);
		AppDriver.run(500);
		// Tapping complete before any spinner pick gives the choose-a-question toast.
		assertEquals("请选择密保问题", click(set, R.id.btn_complete));
		int[] spinners = { R.id.spinner_type, R.id.spinner_type1, R.id.spinner_type2 };
		// Spinner i gets item i+1 of its popup list, so the first gets item 1, the second item 2
		// and the third item 3, and all three questions differ. Item 0 is never picked. Each tap
		// opens a new popup, so the latest list popup is the one just opened.
		for (int i = 0; i < 3; i++) {
			set.findViewById(spinners[i]).performClick();
			ListView list = shadowOf(app).getLatestListPopupWindow().getListView();
			list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
		}
		type(set, R.id.answer1, "张");
		// Two spaces count as no answer, so complete reports an incomplete answer instead of
		// saving.
		type(set, R.id.answer2, "  ");
		assertEquals("请填写完整的答案", click(set, R.id.btn_complete));
		type(set, R.id.answer2, "李");
		type(set, R.id.answer3, "北京");
		assertEquals("设置密保问题成功", click(set, R.id.btn_complete));
		// A successful save finishes the screen.
		assertTrue(set.isFinishing());

		// A newly built manager reads the saved state, so its row now reads as "view".
		manager = Robolectric.buildActivity(ManagerQuestionActivity.class).setup().get();
		assertEquals("查看密保问题", text(manager, R.id.tv_question));
		AlreadyQuestionActivity already = open(manager, R.id.check_question, AlreadyQuestionActivity.class);
		// The questions come back in the order they were picked, matching items 1 to 3 of the
		// spinners.
		assertEquals("您父亲的姓名是？", text(already, R.id.question1));
		assertEquals("您出生的城市是？", text(already, R.id.question2));
		assertEquals("您小学的校名是？", text(already, R.id.question3));
	}

	@Test
	public void theBoundMobileChangesAfterTheQuestionIsAnswered() throws Exception {
		AllInfoActivity all = accountSecurity();
		// Questions are set right after reaching the security screen, so the check step has a
		// question to ask.
		setQuestions();
		OldMobileActivity old = open(all, R.id.safe_changemobile, OldMobileActivity.class);
		// An empty number gives the wrong-number toast and a well-formed unregistered one gives
		// the not-registered toast. Only the user's own MOBILE moves on.
		assertEquals("请输入正确的手机号", click(old, R.id.next));
		type(old, R.id.et_mobile, "13700000000");
		assertEquals("该手机号未注册", click(old, R.id.next));
		type(old, R.id.et_mobile, AppDriver.MOBILE);
		CheckAnswersActivity check = open(old, R.id.next, CheckAnswersActivity.class);
		// Only the prefix is checked because which of the three questions is shown is not fixed;
		// all three share one answer.
		assertTrue(text(check, R.id.question).startsWith("密保问题：您"));
		assertEquals("答案输入为空", click(check, R.id.next));
		type(check, R.id.answer, "不对");
		assertEquals("密保答案错误", click(check, R.id.next));
		type(check, R.id.answer, "答案");
		NewMobileActivity newMobile = open(check, R.id.next, NewMobileActivity.class);
		type(newMobile, R.id.new_mobile, AppDriver.MOBILE);
		// Codes are read from the driver server's smsCodes, keyed by the number they were sent to.
		// The current number is refused as already in use even with a valid code.
		assertEquals("验证码已发送，请注意查收", click(newMobile, R.id.btn_send_code));
		type(newMobile, R.id.verify, driver.server.smsCodes.get(AppDriver.MOBILE));
		assertEquals("该手机号已被使用", click(newMobile, R.id.btn_complete));
		type(newMobile, R.id.new_mobile, "13811112222");
		assertEquals("验证码已发送，请注意查收", click(newMobile, R.id.btn_send_code));
		type(newMobile, R.id.verify, driver.server.smsCodes.get("13811112222"));
		// Success finishes the whole chain of old, check and new screens, and the same password
		// then logs in with the new number.
		assertEquals("修改手机号成功，请登录", click(newMobile, R.id.btn_complete));
		assertTrue(old.isFinishing() && check.isFinishing() && newMobile.isFinishing());
		AppDriver.login("13811112222", AppDriver.PASSWORD);
		assertEquals("登录成功", toast());
	}

	@Test
	public void aPayPasswordIsSetThenChangedAfterTheOldOneIsChecked() throws Exception {
		AllInfoActivity all = accountSecurity();
		// tv_alipay shows the required label before any pay password exists.
		assertEquals("必填", text(all, R.id.tv_alipay));
		setPayPassword(all, "123456");
		ManagePayPwdActivity manage = open(all, R.id.safe_paypwd, ManagePayPwdActivity.class);
		assertEquals("修改支付密码", text(manage, R.id.change_title));
		ChecOldPayPwdActivity checkOld = open(manage, R.id.change_paypwd, ChecOldPayPwdActivity.class);
		// Cleared so that the await below sees the toast from this wrong entry, not one left over
		// from setPayPassword.
		ShadowToast.reset();
		// The check runs once the sixth digit is typed, with no button, so the test awaits a toast
		// or finishing instead of clicking.
		typePayPassword(checkOld, "654321");
		AppDriver.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付密码错误", toast());
		typePayPassword(checkOld, "123456");
		// The correct old password finishes this screen and starts NewPwdActivity, titled for
		// changing.
		AppDriver.await(checkOld::isFinishing);
		NewPwdActivity newPwd = next(NewPwdActivity.class);
		assertEquals("修改支付密码", text(newPwd, R.id.title_name));
		typePayPassword(newPwd, "112233");
		SubmitNewPayPwdActivity submit = next(SubmitNewPayPwdActivity.class);
		typePayPassword(submit, "112233");
		assertEquals("设置提现密码成功", click(submit, R.id.btn_next));
		// A freshly built check screen finishing on the new digits shows the change was stored.
		checkOld = Robolectric.buildActivity(ChecOldPayPwdActivity.class).setup().get();
		typePayPassword(checkOld, "112233");
		AppDriver.await(checkOld::isFinishing);
		assertTrue(checkOld.isFinishing());
	}

	@Test
	public void aForgottenPayPasswordIsResetWithTheCodeAndAnAnswer() throws Exception {
		AllInfoActivity all = accountSecurity();
		setQuestions();
		setPayPassword(all, "123456");
		ManagePayPwdActivity manage = open(all, R.id.safe_paypwd, ManagePayPwdActivity.class);
		SendCodeActivity sendCode = open(manage, R.id.forget_paypwd, SendCodeActivity.class);
		// The intro shows the bound number masked.
		assertEquals("请输入138****8000收到的短信校验码", text(sendCode, R.id.intro_name));
		assertEquals("验证码已发送，请注意查收", click(sendCode, R.id.btn_send_code));
		// The wrong code is chosen to differ from the real one: "0000", or "1111" when the server
		// sent "0000".
		type(sendCode, R.id.et_verify, "0000".equals(driver.server.smsCodes.get(AppDriver.MOBILE)) ? "1111" : "0000");
		assertEquals("验证码错误", click(sendCode, R.id.btn_next));
		type(sendCode, R.id.et_verify, driver.server.smsCodes.get(AppDriver.MOBILE));
		// From here each step finishes asynchronously, so every tap is followed by awaiting
		// isFinishing before next.
		sendCode.findViewById(R.id.btn_next).performClick();
		AppDriver.await(sendCode::isFinishing);
		CheckAnswersActivity check = next(CheckAnswersActivity.class);
		// The question text loads after the screen opens, so it is awaited before the answer is
		// typed.
		AppDriver.await(() -> text(check, R.id.question).startsWith("密保问题："));
		type(check, R.id.answer, "答案");
		check.findViewById(R.id.next).performClick();
		AppDriver.await(check::isFinishing);
		NewPwdActivity newPwd = next(NewPwdActivity.class);
		typePayPassword(newPwd, "778899");
		SubmitNewPayPwdActivity submit = next(SubmitNewPayPwdActivity.class);
		typePayPassword(submit, "778899");
		assertEquals("设置提现密码成功", click(submit, R.id.btn_next));

		// with a pay password, 修改密保问题 asks for it first (CheckPayPwdActivity)
		ManagerQuestionActivity manager = open(all, R.id.safe_question, ManagerQuestionActivity.class);
		CheckPayPwdActivity checkPay = open(manager, R.id.change_question, CheckPayPwdActivity.class);
		// An empty grid gives the incomplete toast and the old 123456 is now rejected. Only the
		// reset value 778899 passes and leads on to SetQuestionActivity.
		assertEquals("请输入完整的密码", click(checkPay, R.id.btn_next));
		typePayPassword(checkPay, "123456");
		assertEquals("支付密码错误", click(checkPay, R.id.btn_next));
		typePayPassword(checkPay, "778899");
		checkPay.findViewById(R.id.btn_next).performClick();
		AppDriver.await(checkPay::isFinishing);
		next(SetQuestionActivity.class);
	}

	@Test
	public void theSecurityCentreShowsWhatIsSetAndOpensTheScreens() throws Exception {
		AppDriver.login();
		AppDriver.Answer answer = new AppDriver.Answer();
		// Fills some profile fields through ServerApi, then logs in again; the questions and pay
		// password stay unset.
		ServerApi.updateProfile(app, answer, "zhangsan@example.com", "", "", "张三", "11010519491231002X", "", "");
		answer.await();
		AppDriver.login();
		// the bill screen (利润) asks to complete the account before a withdrawal
		BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
		// The withdraw tap shows a dialog whose OK button leads to SafeCenterActivity.
		bill.findViewById(R.id.btn_draw_money).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		SafeCenterActivity safe = next(SafeCenterActivity.class);
		assertEquals("必填", text(safe, R.id.tv_question));
		assertEquals("必填", text(safe, R.id.tv_alipay));
		// With both rows still required, next gives the complete-your-info toast.
		assertEquals("请完善信息", click(safe, R.id.btn_next));
		// With nothing set, the question row here opens SetQuestionActivity directly, without
		// going through ManagerQuestionActivity.
		open(safe, R.id.safe_question, SetQuestionActivity.class);
		open(safe, R.id.safe_changemobile, OldMobileActivity.class);
		open(safe, R.id.safe_paypwd, ManagePayPwdActivity.class);

		setQuestions();
		Robolectric.buildActivity(SafeCenterActivity.class).setup();
		safe = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
		// After setQuestions, a new safe centre shows the question row as set, and the row opens
		// AlreadyQuestionActivity.
		assertEquals("已设置", text(safe, R.id.tv_question));
		open(safe, R.id.safe_question, AlreadyQuestionActivity.class);
	}
}
