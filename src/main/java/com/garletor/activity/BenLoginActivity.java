/*
 * Runs the sign-in screen, which has two modes: phone number plus password, or phone number plus
 * SMS code. onCreate loads the saved session, binds the views, starts the push agent and attaches
 * the loading helper. Clicks go through onClick to sendCode() or login(), which call ServerApi
 * with this activity as the callback. Replies come back to onResponse by request id: 48 for the
 * code-send result, 78 and 126 for user records. A successful login stores the profile in
 * InfoPrefs, saves the credentials through LoginSetting, sets RESULT_LOGIN and finishes.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.MsgUser;
import com.garletor.bean.User;
import com.garletor.bsjsdk.config.LoginSetting;
import com.garletor.loading.TipController;
import com.garletor.ui.StringCallback;
import com.garletor.util.InfoPrefs;
import com.garletor.util.SmsCodeReader;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class BenLoginActivity extends BaseActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {
	/**
	 * Result code passed to setResult just before finish() after either kind of successful login,
	 * so the calling screen can tell a completed login from a plain back press.
	 */
	public final static int RESULT_LOGIN = 1;
	private TextView nextButton;
	TextView sendCodeButton;
	private EditText mobileInput;
	EditText verifyInput;
	/**
	 * Mobile number and code or password last saved by LoginSetting. It is never null after
	 * onCreate because a fresh LoginInfo replaces a missing one. Both success branches in
	 * onResponse write into it and save it again.
	 */
	private LoginSetting.LoginInfo sessionInfo;
	ImageView clearButton;
	private TipController loadingHelper;
	/**
	 * Set to 1 just before a code request and to 2 just before a login request, so it records
	 * which of the two actions was started last.
	 */
	int mode;
	private StringCallback loginCallback;
	private SmsCodeReader loginRequester;
	/**
	 * Reset to false each time a code request starts from the send-code button.
	 */
	boolean sendingCode;
	int pendingAction;
	private TextView registUserButton;
	private TextView forgetPwdButton;
	private TextView pwdLoginButton;
	private TextView codeLoginButton;
	private TextView verifyLabel;
	/**
	 * Holds "PWD_LOGIN" or "CODE_LOGIN", set only by showPwdLogin and showCodeLogin. login() picks
	 * the server call from it, and the empty-field toast picks its wording from it.
	 */
	private String loginType;
	private TextView registButton;
	private PushAgent pushAgent;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ben_login);
		// Must run before initViews, because initViews reads the saved mobile number from
		// sessionInfo to pre-fill the phone field.
		sessionInfo = LoginSetting.loadMobileAndVerifyCode();

		if (sessionInfo == null) {
			sessionInfo = new LoginSetting.LoginInfo();
		}

		initViews();
		bindClicks();
		//umeng 推送设置 
		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.enable();
		// The helper is attached to the login_mid container. LoginStepCallback is its callback,
		// and hideAll() is called on every response and error path so the tip never stays up.
		loadingHelper = new TipController();
		loadingHelper.attach(this,
				(ViewGroup) findViewById(R.id.login_mid),
				new LoginStepCallback(this));
	}

	private void bindClicks() {
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
		registUserButton.setOnClickListener(this);
		codeLoginButton.setOnClickListener(this);
		pwdLoginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	private void initViews() {
		clearButton = (ImageView) findViewById(R.id.delete);
		mobileInput = (EditText) findViewById(R.id.et_mobile);
		verifyInput = (EditText) findViewById(R.id.et_verify);
		sendCodeButton = (TextView) findViewById(R.id.btn_send_code);
		nextButton = (TextView) findViewById(R.id.btn_next);
		registUserButton = (TextView) findViewById(R.id.regist_user);
		forgetPwdButton = (TextView) findViewById(R.id.forget_pwd);
		pwdLoginButton = (TextView) findViewById(R.id.btn_pwd_login);
		codeLoginButton = (TextView) findViewById(R.id.btn_code_login);
		verifyLabel = (TextView) findViewById(R.id.edit_verify);
		registButton = (TextView) findViewById(R.id.regist);
		((TextView) findViewById(R.id.title_name)).setText("登录");
		BitmapUtils loader = new BitmapUtils(this);
		ImageView icon = (ImageView) findViewById(R.id.login_icon);
		// A logo URL stored under "LOGIN_ICON" is loaded with BitmapUtils. When the key is absent
		// or empty, the bundled login_logo drawable is used instead.
		String login_icon = InfoPrefs.getString(this, "LOGIN_ICON", "");
		if (!TextUtils.isEmpty(login_icon)) {
			loader.display(icon, login_icon);
		} else {
			icon.setBackgroundResource(R.drawable.login_logo);
		}

		// An intent with "back" set to true opens the screen in SMS-code mode. Any other launch
		// starts in password mode.
		boolean isback = getIntent().getBooleanExtra("back", false);
		if (isback) {
			showCodeLogin();
		} else {
			showPwdLogin();
		}
		String mobile = sessionInfo.getMobile();

		// When a number was saved earlier, it is pre-filled, focus moves to the second field, and
		// the clear button is shown so the user can start over.
		if (!TextUtils.isEmpty(mobile)) {
			mobileInput.setText(mobile);
			verifyInput.requestFocus();
			clearButton.setVisibility(View.VISIBLE);
		}

		loginCallback = new TextSetterListener(this);
		// The reader is only initialised here. It is registered later, when the user asks for a
		// code, and onDestroy unregisters it.
		loginRequester = new SmsCodeReader();
		loginRequester.init(this, loginCallback);
		mobileInput.addTextChangedListener(new PhoneTextWatcher(this));
	}

	/**
	 * Each mode disables its own switch button, so the enabled one always switches to the other
	 * mode. Password mode hides the send-code and register buttons, shows the register-user and
	 * forgot-password links, and masks the input as a text password.
	 */
	private void showPwdLogin() {
		loginType = "PWD_LOGIN";
		codeLoginButton.setEnabled(true);
		pwdLoginButton.setEnabled(false);
		verifyLabel.setText("密　码");
		sendCodeButton.setVisibility(View.GONE);
		registUserButton.setVisibility(View.VISIBLE);
		forgetPwdButton.setVisibility(View.VISIBLE);
		verifyInput.setHint("请输入密码");
		registButton.setVisibility(View.GONE);
		verifyInput.setInputType(InputType.TYPE_CLASS_TEXT|
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * Clears the second field so a password typed in password mode is not submitted as an SMS
	 * code. It also shows the send-code and register buttons and hides the password links.
	 */
	private void showCodeLogin() {
		codeLoginButton.setEnabled(false);
		pwdLoginButton.setEnabled(true);
		loginType = "CODE_LOGIN";
		verifyLabel.setText("验证码");
		verifyInput.setHint("请输入验证码");
		sendCodeButton.setVisibility(View.VISIBLE);
		registUserButton.setVisibility(View.GONE);
		forgetPwdButton.setVisibility(View.GONE);
		verifyInput.setText("");
		verifyInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		registButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(int id, Object response, boolean fromCache) {
		// Code-send result. Only a "succeed" value of true starts the resend countdown. On any
		// other value the server's "message" text is shown as a toast.
		if (id == 48) {
			JSONObject jsonObject = (JSONObject) response;
			Boolean success = jsonObject.optBoolean("succeed");
			if (success) {
				loadingHelper.hideAll();
				AppUtils.showToast(getApplicationContext(), "验证码已发送，请注意查收", false);
				// The countdown starts on success only, at 60; countdown is reset alongside the
				// posted runnable.
				sendCodeButton.post(new CountdownRunnable(this));
				countdown = 60;
			} else {
				loadingHelper.hideAll();
				String message = jsonObject.optString("message");
				AppUtils.showToast(getApplicationContext(), message, false);
			}
		} else if (id == 78) {

			// Reply to the SMS-code request. It is parsed with Gson into MsgUser, with dates in
			// "yyyy-MM-dd HH:mm:ss" form. The profile is stored only when both data and user are
			// present.
			JSONObject jsonObject = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();

			MsgUser user = gson.fromJson(jsonObject.toString(),
					MsgUser.class);
			if (user.isSucceed()) {
				loadingHelper.hideAll();
				if (user.getData() != null && user.getData().getUser() != null) {
					User u = user.getData().getUser();
					InfoPrefs.putInt(this, "u", u.getId());
					// "userName" is taken from the typed phone field, not from the server record.
					// All other keys come from the returned User.
					InfoPrefs.putString(this, "userName", mobileInput.getText().toString().trim());
					InfoPrefs.putString(this, "t", u.getToken());
					InfoPrefs.putString(this, "mobile", u.getMobile());
					InfoPrefs.putString(this, "email", u.getEmail());
					InfoPrefs.putString(this, "idCardNumber",
							u.getIdCardNumber());
					InfoPrefs.putString(this, "name", u.getName());
					InfoPrefs.putString(this, "inviteCode", u.getInviteCode());
					InfoPrefs.putString(this, "gender", u.getGender());
					InfoPrefs.putString(this, "alipay", u.getAlipay());
					InfoPrefs.putString(this, "nicheng", u.getNikename());
					InfoPrefs.putString(this, "photo", u.getPhoto());
					InfoPrefs.putString(this, "qq", u.getQq());

					InfoPrefs.putBoolean(this, "isPaypwd", u.isIspaypwd());
					InfoPrefs.putBoolean(this, "ispassword", u.isPassword());
					InfoPrefs.putBoolean(this, "userQuestion",
							u.isUserQuestion());
					InfoPrefs.putBoolean(this, "newRegist", u.isNewRegist());

					InfoPrefs.putBoolean(this, "isLoginApp", true);
					InfoPrefs.putBoolean(this, "hongBao", true);
					//设置别名
					pushAgent.setAlias(String.valueOf(u.getId()), "SINA_WEIBO") ;
				}
				// Runs even when data or user was null, so the typed number and code are still
				// saved and the screen still finishes as logged in.
				sessionInfo.setMobile(mobileInput.getText().toString().trim());
				sessionInfo
						.setVerifyCode(verifyInput.getText().toString().trim());

				LoginSetting.saveMobileAndVerifyCode(sessionInfo);
				// A newly registered user is sent to HomeTabActivity, and an "exitLogin" broadcast
				// is sent. Anyone else only gets the slide transition and a "login succeeded"
				// toast.
				if (user.getData() != null && user.getData().getUser() != null
						&& user.getData().getUser().isNewRegist()) {
					Intent it = new Intent(BenLoginActivity.this,
							HomeTabActivity.class);
					startActivity(it);
					sendBroadcast(new Intent("exitLogin"));
					AppUtils.showToast(getApplicationContext(), "注册成功", false);
				} else {
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					AppUtils.showToast(getApplicationContext(), "登录成功", false);
				}
				// Only this code-login branch checks isPassword(). A user without a password is
				// sent to UpdatePwdActivity with type "SET_PWD" to create one.
				if (user.getData() != null && user.getData().getUser() != null
						&& !user.getData().getUser().isPassword()) {
					Intent it = new Intent(BenLoginActivity.this,
							UpdatePwdActivity.class);
					it.putExtra("type", "SET_PWD");
					startActivity(it);
				}

				setResult(RESULT_LOGIN, new Intent());
				finish();
			} else {
				loadingHelper.hideAll();
				AppUtils.showToast(getApplicationContext(),
						user.getMessage(), false);
			}

		}else if(id == 126){
			// Reply to the password login. It matches the id 78 branch, except that the typed
			// password is saved with saveMobileAndPwd and no set-password step follows.
			JSONObject jsonObject = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();
			MsgUser user = gson.fromJson(jsonObject.toString(),
					MsgUser.class);
			if (user.isSucceed()) {
				loadingHelper.hideAll();
				if (user.getData() != null && user.getData().getUser() != null) {
					User u = user.getData().getUser();
					InfoPrefs.putInt(this, "u", u.getId());
					InfoPrefs.putString(this, "userName", mobileInput.getText().toString().trim());
					InfoPrefs.putString(this, "t", u.getToken());
					InfoPrefs.putString(this, "mobile", u.getMobile());
					InfoPrefs.putString(this, "email", u.getEmail());
					InfoPrefs.putString(this, "idCardNumber",
							u.getIdCardNumber());
					InfoPrefs.putString(this, "name", u.getName());
					InfoPrefs.putString(this, "inviteCode", u.getInviteCode());
					InfoPrefs.putString(this, "gender", u.getGender());
					InfoPrefs.putString(this, "alipay", u.getAlipay());
					InfoPrefs.putString(this, "nicheng", u.getNikename());
					InfoPrefs.putString(this, "photo", u.getPhoto());
					InfoPrefs.putString(this, "qq", u.getQq());

					InfoPrefs.putBoolean(this, "isPaypwd", u.isIspaypwd());
					InfoPrefs.putBoolean(this, "ispassword", u.isPassword());
					InfoPrefs.putBoolean(this, "userQuestion",
							u.isUserQuestion());
					InfoPrefs.putBoolean(this, "newRegist", u.isNewRegist());

					InfoPrefs.putBoolean(this, "isLoginApp", true);
					InfoPrefs.putBoolean(this, "hongBao", true);
					//设置别名
					pushAgent.setAlias(String.valueOf(u.getId()), "SINA_WEIBO") ;
				}
				sessionInfo.setMobile(mobileInput.getText().toString().trim());
				sessionInfo.setPwd(verifyInput.getText().toString().trim());

				LoginSetting.saveMobileAndPwd(sessionInfo);
				if (user.getData() != null && user.getData().getUser() != null
						&& user.getData().getUser().isNewRegist()) {
					Intent it = new Intent(BenLoginActivity.this,
							HomeTabActivity.class);
					startActivity(it);
					sendBroadcast(new Intent("exitLogin"));
					AppUtils.showToast(getApplicationContext(), "注册成功", false);
				} else {
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					AppUtils.showToast(getApplicationContext(), "登录成功", false);
				}
				setResult(RESULT_LOGIN, new Intent());
				finish();
			} else {
				loadingHelper.hideAll();
				AppUtils.showToast(getApplicationContext(),
						user.getMessage(), false);
			}
		}
	}

	@Override
	public void onError(int id, int status) {
		// One handler serves every request id, so a network failure during either a code send or a
		// login clears the tip and shows the same "check your network" toast.
		loadingHelper.hideAll();
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pwd_login:
			showPwdLogin();
			break;
		case R.id.btn_code_login:
			showCodeLogin();
			break;
		case R.id.delete:
			mobileInput.setText("");
			break;
		case R.id.btn_send_code:
			// The SMS permission is requested before the number is checked. Only the empty case is
			// rejected here; sendCode() checks the 11-digit length.
			AppUtils.requestReadSmsPermission(this);
			if (!TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
				clearButton.setVisibility(View.GONE);
				loadingHelper.showTip();
				loadingHelper.clearClickListener();
				sendingCode = false;
				mode = 1;
				// The reader is registered before sendCode() issues the request, so it is already
				// active when the request goes out.
				loginRequester.register();
				sendCode();
			} else {
				AppUtils.showToast(getApplicationContext(), "请输入手机号码", false);
			}
			break;
		case R.id.btn_next:
			// An empty phone field is reported first. Only when both fields are filled is the tip
			// shown and login() called.
			String code = verifyInput.getText().toString().trim();
			if (!TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
				if (!TextUtils.isEmpty(code)) {
					loadingHelper.showTip();
					loadingHelper.clearClickListener();
					mode = 2;
					login();
				} else {
					if ("PWD_LOGIN".equals(loginType)) {
						AppUtils.showToast(getApplicationContext(), "请输入密码",
								false);
					}else if("CODE_LOGIN".equals(loginType)){
						AppUtils.showToast(getApplicationContext(), "请输入验证码",
								false);
					}
				}
			} else {
				AppUtils.showToast(getApplicationContext(), "请输入手机号码", false);
			}
			break;
		case R.id.regist_user:
		// Both register buttons open UpdatePwdActivity with "REGIST_USER" and close this screen.
		// The forgot-password link below opens "CHANGE_PWD" but leaves this screen on the back
		// stack.
		case R.id.regist:
			Intent it = new Intent(BenLoginActivity.this,
					UpdatePwdActivity.class);
			it.putExtra("type", "REGIST_USER");
			startActivity(it);
			finish();
			break;
		case R.id.forget_pwd:
			Intent intent = new Intent(BenLoginActivity.this,
					UpdatePwdActivity.class);
			intent.putExtra("type", "CHANGE_PWD");
			startActivity(intent);
			break;
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Requires an 11-character trimmed phone number; for example "13800000000" passes and a
	 * 10-digit number shows the error and hides the tip. Password mode then checks the length
	 * before sending, while code mode sends the code without a length check.
	 */
	final void login() {
		String mobile = mobileInput.getText().toString().trim();
		String code = verifyInput.getText().toString().trim();
		if (mobile.length() == 11) {
			if("PWD_LOGIN".equals(loginType)){
				// Accepts 6 to 20 characters: "abc12" (5) is rejected, and "abc123" (6) through a
				// 20-character password is sent.
				if(code.length()>5 && code.length()<21){
					ServerApi.loginWithPasswordAlt(
							getApplicationContext(), this, mobile, code);
				}else{
					AppUtils.showToast(getApplicationContext(), "请输入6~20位密码",
							false);
					loadingHelper.hideAll();
				}
			}else if("CODE_LOGIN".equals(loginType)){
				// Code login goes through registerAccount. It passes the register type as an
				// Integer parsed from ImageLoader, the number, the code and the app's device id,
				// so one call covers both signing in and registering.
				ServerApi.registerAccount(getApplicationContext(), this,
						Integer.valueOf(ImageLoader.getRegisterType()), mobile, true, code,
						MyApp.deviceId);
			}
		} else {
			AppUtils.showToast(getApplicationContext(), "您的手机号不正确", false);
			loadingHelper.hideAll();
		}
	}

	/**
	 * Sends a code request only for an 11-character trimmed number. Otherwise it hides the tip
	 * that onClick just showed and reports a wrong number.
	 */
	final void sendCode() {
		String mobile = mobileInput.getText().toString().trim();
		if (mobile.length() == 11) {
			ServerApi.sendSmsCode(getApplicationContext(), this,
					mobile);
		} else {
			loadingHelper.hideAll();
			AppUtils.showToast(getApplicationContext(), "您的手机号不正确", false);
		}
	}

	/**
	 * Seconds left before a new code can be requested. It is shared with the posted
	 * CountdownRunnable.
	 */
	int countdown = 60;

	/** The SMS reader registered by the send-code button holds this screen: it goes with it. */
	@Override
	protected void onDestroy() {
		loginRequester.unregister();
		super.onDestroy();
	}
}
