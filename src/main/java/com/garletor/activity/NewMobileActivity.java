/*
 * Changes the account's mobile number in two server steps. The send-code button checks the number,
 * registers SmsCodeReader and requests an SMS code, which replies with id 48; on success a
 * countdown runnable is posted to the button. The complete button sends the token from the
 * launching intent, the new number and the typed code, which replies with id 84. On success that
 * step broadcasts "loseMobile" and closes the screen. A TipController covers the screen during
 * each request and is hidden on every reply and on every error.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.loading.TipController;
import com.garletor.ui.StringCallback;
import com.garletor.util.SmsCodeReader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

import org.json.JSONObject;

/** 更换手机号界面 */
public class NewMobileActivity extends BaseActivity implements
		HttpCallbacks.HttpCallback, View.OnClickListener  {
	private EditText mobileInput;
	EditText verifyInput;
	/**
	 * Read from the intent extra "token" in onCreate and passed unchanged with the change request.
	 */
	private String token;
	TextView sendCodeButton;
	/**
	 * Set back to 60 each time the server accepts a code request.
	 */
	int countdownSeconds = 60;
	private TipController loadingController;
	private StringCallback countdownListener;
	/**
	 * Created and initialised with countdownListener in initViews, registered on each send-code
	 * click and unregistered in onDestroy.
	 */
	private SmsCodeReader smsTimer;
	/**
	 * Set to 1 before a send-code request and to 2 before a change request.
	 */
	int action;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_mobile);
		initViews();
		token = getIntent().getStringExtra("token");

		loadingController = new TipController();
		loadingController.attach(this,
				(ViewGroup) findViewById(R.id.loading),
				new NewMobileCallback(this));

	}

	private void initViews() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
		sendCodeButton = ((TextView) findViewById(R.id.btn_send_code));
		mobileInput = ((EditText) findViewById(R.id.new_mobile));
		verifyInput = ((EditText) findViewById(R.id.verify));
		sendCodeButton.setOnClickListener(this);

		this.countdownListener = new NewMobileTextListener(this);

		this.smsTimer = new SmsCodeReader();
		smsTimer.init(this, this.countdownListener);
	}

	@Override
	public void onResponse(int requestId, Object msg, boolean fromCache) {
		switch (requestId) {
		case 48:
			JSONObject json = (JSONObject)msg;
			if (json.optBoolean("succeed")) {
				AppUtils.showToast(this.getApplicationContext(),
						"验证码已发送，请注意查收", false);
				// post queues the countdown runnable on the button's UI message queue instead of
				// running it inline.
				sendCodeButton.post(new NewMobileCountdownRunnable(this));
				countdownSeconds = 60;
			} else {
				String tip = json.optString("message");
				AppUtils.showToast(this.getApplicationContext(), tip, false);
			}
			loadingController.hideAll();
			break;

		case 84:
			JSONObject json1 = (JSONObject)msg;
			if (json1.optBoolean("succeed")) {
				AppUtils.showToast(this.getApplicationContext(), "修改手机号成功，请登录",false);
				// Other components can react to the number change by listening for the
				// "loseMobile" action.
				sendBroadcast(new Intent("loseMobile"));
				this.finish();
			} else {
				String tip = json1.optString("message");
				AppUtils.showToast(this.getApplicationContext(), tip, false);
			}
			break;
		}

		// Runs after both branches and any other request id, so the tip is hidden whatever reply
		// arrives.
		loadingController.hideAll();
	}

	@Override
	public void onError(int requestId, int errorMsg) {
		AppUtils.showToast(this.getApplicationContext(), "请检查网络后重试", false);
		loadingController.hideAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.btn_send_code:
			// The SMS permission is requested before the reader is registered and the code is
			// asked for.
			AppUtils.requestReadSmsPermission(this);
			loadingController.showTip();
			loadingController.clearClickListener();
			action = 1;
			smsTimer.register();
			sendVerifyCode();
			break;
		case R.id.btn_complete:
			loadingController.showTip();
			loadingController.clearClickListener();
			action = 2;
			submitMobileChange();
			break;
		}

	}
	
	final void submitMobileChange() {
		String mobile = mobileInput.getText().toString().trim();
		String code = verifyInput.getText().toString().trim();

		// trim only strips the ends, so "138 0013 8000" keeps its inner spaces, has 13 characters
		// and is rejected here without a request.
		if (mobile.length() == 11) {
			ServerApi.resetPasswordByToken(getApplicationContext(), this, token,
					mobile, code);
		} else {
			loadingController.hideAll();
			AppUtils.showToast(this.getApplicationContext(), "您的手机号不正确", false);
		}
	}

	final void sendVerifyCode() {
		String mobile = mobileInput.getText().toString().trim();
		// Same 11-character rule as submitMobileChange; a failing number hides the tip that
		// onClick just showed.
		if (mobile.length() == 11) {
			ServerApi.sendSmsCode(this.getApplicationContext(), this, mobile);
		} else {
			loadingController.hideAll();
			AppUtils.showToast(this.getApplicationContext(), "您的手机号不正确", false);
		}
	}

	/** The SMS reader registered by the send-code button holds this screen: it goes with it. */
	@Override
	protected void onDestroy() {
		smsTimer.unregister();
		super.onDestroy();
	}
}
