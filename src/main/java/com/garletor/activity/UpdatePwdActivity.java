/*
 * One screen serves three flows picked by the "type" intent extra: setting a password after
 * registration (SET_PWD), resetting a forgotten password with an SMS code (CHANGE_PWD), and
 * registering by phone and SMS code (REGIST_USER). initViews relabels and hides rows for the flow,
 * and onClick routes the complete button to the matching submit method. Each submit method checks
 * the inputs and calls ServerApi with this activity as the callback. onResponse then branches on
 * the request code to report the result, store the user and account, and close the screen or chain
 * to the next one. The SMS reader registered on send-code is unregistered in onDestroy.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.MsgUser;
import com.garletor.bean.User;
import com.garletor.bsjsdk.config.LoginSetting;
import com.garletor.bsjsdk.config.LoginSetting.LoginInfo;
import com.garletor.loading.TipController;
import com.garletor.ui.StringCallback;
import com.garletor.util.InfoPrefs;
import com.garletor.util.SmsCodeReader;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

/**
 * 修改密码页面
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener ,HttpCallback{
	/**
	 * Result code returned to the caller when registration succeeds; it is set just before this
	 * screen finishes in the register branch of onResponse.
	 */
	public static final int RESULT_CHANGED = 1;
	private PushAgent pushAgent;// 友盟推送
	private TextView titleFirst;
	private TextView titleSecond;
	TextView sendCodeView;
	private EditText phoneInput;
	private EditText secondInput;
	EditText verifyInput;
	private TextView completeButton;
	ImageView deleteButton;
	/** 是不是新注册 */
	private boolean isNewRegist;
	private TextView loginMobileView;
	private View verifyView;
	private View secondView;
	private View firstLine;
	private View secondLine;
	private TipController loadingHelper;
	/**
	 * Set to 1 when the send-code button is pressed and to 2 once a request goes out; this class
	 * only writes it.
	 */
	int step;
	int retryCount;
	/**
	 * Reset to false each time a code is requested; this class only writes it.
	 */
	boolean codeSent;
	/**
	 * Seconds for the resend countdown; reset to 60 each time the server confirms that an SMS was
	 * sent.
	 */
	int countdownSeconds = 60;
	private SmsCodeReader codeRequester;
	private StringCallback resultHandler;
	/**
	 * Never null after onCreate: when nothing was saved an empty LoginInfo is used, so the
	 * register branch can always store the mobile and code into it.
	 */
	private LoginInfo accountStore;// 登录信息
	/**
	 * Read once from the intent. Any value other than the three handled strings keeps the default
	 * layout and makes the complete button do nothing.
	 */
	String type;// 页面显示类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		accountStore = LoginSetting.loadMobileAndVerifyCode();
		if (accountStore == null) {
			accountStore = new LoginInfo();
		}
		// This agent is later given the new user's id as its alias in the register branch of
		// onResponse.
		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.enable();
		initViews();
		bindListeners();
	}

	private void initViews() {

		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleFirst = (TextView) findViewById(R.id.tv_title1);
		titleSecond = (TextView) findViewById(R.id.tv_title2);
		sendCodeView = (TextView) findViewById(R.id.send_code);
		completeButton = (TextView) findViewById(R.id.btn_complete);
		loginMobileView = (TextView) findViewById(R.id.login_mobile);

		phoneInput = (EditText) findViewById(R.id.et_one);
		secondInput=(EditText) findViewById(R.id.et_second);
		verifyInput = (EditText) findViewById(R.id.et_verify);
		deleteButton = (ImageView) findViewById(R.id.delete);
		firstLine = findViewById(R.id.line);
		secondLine = findViewById(R.id.line1);
		verifyView = findViewById(R.id.verify_view);
		secondView = findViewById(R.id.second_view);

		// Set before the type branch, so the second field hides its input in every flow; SET_PWD
		// also masks the first field below.
		secondInput.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

		loadingHelper = new TipController();
		loadingHelper.attach(this, (ViewGroup) findViewById(R.id.main_view),new UpdatePwdSubmitCallback(this));
		type = getIntent().getStringExtra("type");//页面显示类型
		isNewRegist = getIntent().getBooleanExtra("isNewRegist", false);//是否是新注册；
		// In SET_PWD the first field holds the new password and the second holds its repeat, which
		// is why submitSetPwd reads the password from phoneInput.
		if ("SET_PWD".equals(type)) {// 设置密码，从注册过来，只需填写密码。
			titleName.setText("设置密码");
			firstLine.setVisibility(View.GONE);
			verifyView.setVisibility(View.GONE);
			titleFirst.setText("设置密码");
			titleSecond.setText("确认密码");
			phoneInput.setHint("填写6~20密码");
			secondInput.setHint("确认6~20密码");
			completeButton.setText("完成");

			phoneInput.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

		} else if ("CHANGE_PWD".equals(type)) {// 修改密码
			titleName.setText("忘记密码");
			firstLine.setVisibility(View.VISIBLE);
			verifyView.setVisibility(View.VISIBLE);
			titleFirst.setText("手机号");
			titleSecond.setText("新密码");
			phoneInput.setHint("填写手机号");
			secondInput.setHint("填写6~20新密码");
			completeButton.setText("完成");

			phoneInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		} else if ("REGIST_USER".equals(type)) {

			// Registration has no password row: the second field and its divider are hidden, and a
			// link back to login is shown.
			titleName.setText("注册帐号");
			firstLine.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
			verifyView.setVisibility(View.VISIBLE);
			titleFirst.setText("手机号");
			phoneInput.setHint("填写手机号");
			completeButton.setText("下一步");
			secondLine.setVisibility(View.GONE);
			loginMobileView.setVisibility(View.VISIBLE);

			phoneInput.addTextChangedListener(new UpdatePwdTextWatcher(this));
		}
		// The SMS reader is set up for every flow but is only registered when the send-code button
		// is pressed.
		resultHandler = new UpdatePwdMessageCallback(this);
		codeRequester = new SmsCodeReader();
		codeRequester.init(this, resultHandler);
	}

	/**监听事件*/
	private void bindListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		completeButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		loginMobileView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onResponse(int requestCode, Object result, boolean fromCache) {
		// On success the countdown runnable is queued on the send-code view and the counter
		// restarts at 60; on failure the server's message is shown. The tip is hidden either way.
		if (requestCode == 48) {// 发送验证码
			JSONObject json = (JSONObject) result;
			if (json.optBoolean("succeed")) {// 验证码发送成功
				AppUtils.showToast(getApplicationContext(), "验证码已发送，请注意查收", false);

				sendCodeView.post(new UpdatePwdCountdownRunnable(this));
				countdownSeconds = 60;

			} else {
				String message = json.optString("message");
				AppUtils.showToast(getApplicationContext(), message, false);
			}

			loadingHelper.hideAll();

		} else if (requestCode == 125) {// 设置密码
			JSONObject json = (JSONObject) result;
			if (json.optBoolean("succeed")) {
				InfoPrefs.putBoolean(UpdatePwdActivity.this, "ispassword",
						true);
				// isNewRegist comes from the intent, and the register branch below passes it on
				// when it chains to SET_PWD. When it is true, the user goes to the home tabs and
				// the exitLogin broadcast is sent.
				if (isNewRegist) {
					Intent intent = new Intent(UpdatePwdActivity.this,
							HomeTabActivity.class);
					startActivity(intent);
					sendBroadcast(new Intent("exitLogin"));
					AppUtils.showToast(getApplicationContext(), "注册成功", false);
				} else {
					AppUtils.showToast(getApplicationContext(), "密码设置成功",
							false);
				}
				finish();
			} else {
				String message = json.optString("message");
				AppUtils.showToast(getApplicationContext(), message, false);
			}

			loadingHelper.hideAll();

		} else if (requestCode == 78) {// 开始注册
			JSONObject json = (JSONObject) result;
			MsgUser response = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create().fromJson(json.toString(),
					MsgUser.class);

			// Hidden before the success check, so the tip goes away whether or not registration
			// succeeded.
			loadingHelper.hideAll();

			if (response.isSucceed()) {
				// Profile fields are stored only when the response carries a user. The account
				// save and finish below run on any success, even without a user.
				if (response.getData() != null
						&& response.getData().getUser() != null) {

					User user = response.getData().getUser();
					InfoPrefs.putInt(UpdatePwdActivity.this,
							"u", user.getId());
					InfoPrefs.putString(UpdatePwdActivity.this, "userName",
							phoneInput.getText().toString().trim());
					InfoPrefs.putString(UpdatePwdActivity.this,
							"t", user.getToken());
					InfoPrefs.putString(UpdatePwdActivity.this,
							"mobile", user.getMobile());
					InfoPrefs.putString(UpdatePwdActivity.this, "email",
							user.getEmail());
					InfoPrefs
							.putString(UpdatePwdActivity.this, "idCardNumber",
									user.getIdCardNumber());
					InfoPrefs.putString(UpdatePwdActivity.this,
							"name", user.getName());
					InfoPrefs.putString(UpdatePwdActivity.this,
							"inviteCode", user.getInviteCode());
					InfoPrefs.putString(UpdatePwdActivity.this,
							"gender", user.getGender());
					InfoPrefs.putString(UpdatePwdActivity.this,
							"alipay", user.getAlipay());
					InfoPrefs.putString(UpdatePwdActivity.this, "nicheng",
							user.getNikename());
					InfoPrefs.putString(UpdatePwdActivity.this,
							"photo", user.getPhoto());
					InfoPrefs.putBoolean(UpdatePwdActivity.this,
							"isPaypwd", user.isIspaypwd());
					InfoPrefs.putBoolean(UpdatePwdActivity.this, "ispassword",
							user.isPassword());
					InfoPrefs.putBoolean(UpdatePwdActivity.this,
							"userQuestion", user.isUserQuestion());
					InfoPrefs.putBoolean(UpdatePwdActivity.this, "newRegist",
							user.isNewRegist());
					InfoPrefs.putBoolean(UpdatePwdActivity.this, "isLoginApp",
							true);
					InfoPrefs.putBoolean(UpdatePwdActivity.this, "hongBao",
							true);

					// The numeric user id becomes the push alias, with a fixed alias type.
					pushAgent.setAlias(user.getId() + "",
							"SINA_WEIBO");// 友盟推送
				}
				// 保存账户
				accountStore.setMobile(phoneInput.getText().toString().trim());
				accountStore.setVerifyCode(verifyInput.getText().toString()
						.trim());
				LoginSetting.saveMobileAndVerifyCode(accountStore);
				// The result is set before finish() so that it reaches the caller; finish() only
				// marks the activity to close, so the SET_PWD screen below still starts.
				setResult(RESULT_CHANGED, new Intent());
				finish();

				// An account that still lacks a password is sent on to this same activity in
				// SET_PWD mode. For example, a user whose isPassword() is false gets type SET_PWD
				// plus its own isNewRegist flag.
				if (response.getData() != null && response.getData().getUser() != null
						&& !response.getData().getUser().isPassword()) {// 尚未设置密码的账户
					Intent intent = new Intent(UpdatePwdActivity.this,
							UpdatePwdActivity.class);
					intent.putExtra("isNewRegist", response.getData().getUser()
							.isNewRegist());
					intent.putExtra("type", "SET_PWD");
					startActivity(intent);
					finish();
				}

			} else {
				AppUtils.showToast(getApplicationContext(),
						response.getMessage(), false);
			}
		} else if (requestCode == 127) {//重置密码
			// A successful reset closes the screen and tells the user to log in again; the tip is
			// hidden in both outcomes.
			JSONObject json = (JSONObject) result;
			if (json.optBoolean("succeed")) {
				AppUtils.showToast(getApplicationContext(), "修改密码成功，请重新登录", false);
				finish();
			} else {
				String message = json.optString("message");
				AppUtils.showToast(getApplicationContext(), message, false);
			}

			loadingHelper.hideAll();
		}

	}

	@Override
	public void onError(int requestCode, int errorCode) {

		// Every request code lands here on failure, so any pending tip is cleared and a generic
		// network message is shown.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		loadingHelper.hideAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_mobile:// 去登陆
			// Closes this screen before opening login, and passes back=true to the login activity.
			finish();
			Intent intent = new Intent(UpdatePwdActivity.this,
					BenLoginActivity.class);
			intent.putExtra("back", true);
			startActivity(intent);
			break;
		case R.id.icon_back:// 返回
			finish();
			break;
		case R.id.delete:// 删除手机号码
			phoneInput.setText("");
			break;
		case R.id.btn_complete:// 完成按钮
			// Dispatches on the same type string that initViews used to lay out the fields.
			if ("SET_PWD".equals(type)) {
				submitSetPwd();
			} else if ("REGIST_USER".equals(type)) {
				submitRegist();
			} else if ("CHANGE_PWD".equals(type)) {
				submitChangePwd();
			}

			break;
		case R.id.send_code:// 发送验证码
			// The SMS-read permission is requested on every press, before the phone field is
			// checked.
			AppUtils.requestReadSmsPermission(this);

			String phone = phoneInput.getText().toString().trim();

			if (!TextUtils.isEmpty(phone)) {
				// For a non-empty phone this hides the delete button, shows the tip, registers the
				// SMS reader and then sends. If the number is not 11 characters, sendVerifyCode
				// hides the tip again, but the reader stays registered until onDestroy.
				deleteButton.setVisibility(View.GONE);
				loadingHelper.showTip();
				loadingHelper.clearClickListener();
				step = 1;
				codeSent = false;
				codeRequester.register();
				sendVerifyCode();

			} else {
				AppUtils.showToast(getApplicationContext(), "请输入手机号码", false);
			}

			break;

		default:
			break;
		}

	}

	/** 修改密码 */
	final void submitChangePwd() {
		 String phone = phoneInput.getText().toString().trim();
		 String pwd = secondInput.getText().toString().trim();
		 String code = verifyInput.getText().toString().trim();
		 
		 // Checks run in the order phone, password, length, code, so only the first missing item
		 // is reported.
		 if (!TextUtils.isEmpty(phone)) {//电话存在
			 if (!TextUtils.isEmpty(pwd)) {//密码存在
				 // Accepts 6 to 20 characters after trimming: 5 fails with the 6~20 message, 6 and
				 // 20 pass, and 21 fails.
				 if (pwd.length() >5&&pwd.length()<21) {//密码位数正确
				 if (!TextUtils.isEmpty(code)) {//验证码
					 ServerApi.resetWithVerify(getApplicationContext(), this, phone, pwd, code);
					 
				} else {//验证码是空的
					AppUtils.showToast(getApplicationContext(), "请输入验证码", false);
				}
				 
			} else {//密码位数不正确
				AppUtils.showToast(getApplicationContext(), "请输入6~20位密码", false);
			}
				
		} else {
			AppUtils.showToast(getApplicationContext(), "请输入密码", false);
		}
			 
		}else {//电话为空
			AppUtils.showToast(getApplicationContext(), "请输入手机号码", false);
		}
		 
		 
	}
	/** 设置密码 */
	final void submitSetPwd() {
		// The password comes from the first field, which SET_PWD relabels as the new password.
		String password = phoneInput.getText().toString().trim();
		 String repeat =  secondInput.getText().toString().trim();
		// If either field is empty, nothing is sent and no message is shown. Otherwise the length
		// is checked before the two entries are compared.
		if(!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(repeat)){
			if (password.length() >5&&password.length()<21) {//密码位数正确
				
		if(password.equals(repeat)){
			loadingHelper.showTip();
			loadingHelper.clearClickListener();
			
			step = 2;
			// The first argument is passed as an empty string; only the new password is supplied.
			ServerApi.changePayNew(getApplicationContext(), this,"", password);
		}else{
			AppUtils.showToast(getApplicationContext(), "两次密码不一致，请重新输入", false);
		}
			}else {
				AppUtils.showToast(getApplicationContext(), "请输入6~20位密码", false);
			}
		}
		
	}
	/** 发送短信验证码 */
	final void sendVerifyCode() {
		String phone = phoneInput.getText().toString().trim();

		// Only the length is checked: the phone must be exactly 11 characters after trimming, so
		// "1380013800" (10 characters) is rejected with a toast.
		if (phone.length() == 11) {
			loadingHelper.showTip();
			loadingHelper.clearClickListener();
			step = 2;
			ServerApi.sendSmsCode(getApplicationContext(), this, phone);
		} else {
			// hideAll undoes the tip that the send-code click showed before calling here.
			loadingHelper.hideAll();
			AppUtils.showToast(getApplicationContext(), "您的手机号不正确", false);
		}

	}
	/** 手机号注册 */
	final void  submitRegist(){
		String phone = phoneInput.getText().toString().trim();
		String codeInput = verifyInput.getText().toString().trim();
		// Same order as the reset checks: phone present, code present, then an 11-character phone.
		if(!TextUtils.isEmpty(phone)){
			if(!TextUtils.isEmpty(codeInput)){
				if (phone.length() == 11) {
					loadingHelper.showTip();
					loadingHelper.clearClickListener();
					step = 2;
					// Registration is verified by the SMS code alone; the true flag and the device
					// id are passed through unchanged.
					ServerApi.registerAccount(getApplicationContext(), this,ImageLoader.getRegisterType(), phone,true, codeInput, MyApp.deviceId);	
				}else {
					AppUtils.showToast(getApplicationContext(), "您的手机号不正确", false);
				}
			}else {
				AppUtils.showToast(getApplicationContext(), "请输入验证码", false);
			}
		}else {
			AppUtils.showToast(getApplicationContext(), "请输入手机号码", false);
		}
	
	}
	
	

	/** The SMS reader registered by the send-code button holds this screen: it goes with it. */
	@Override
	protected void onDestroy() {
		codeRequester.unregister();
		super.onDestroy();
	}
}
