/*
 * Collects the answer to a security question and submits it with a token, in one of two modes
 * chosen by the intent's flag extra. In "mobile" mode the question and token come from the intent.
 * In "forget" mode onResume requests an SMS for the stored mobile number, and a type-82 response
 * supplies the question text and forgetToken. Submitting shows a loading tip; a successful type-83
 * check opens NewPwdActivity for "forget" or NewMobileActivity with the token for "mobile". A
 * receiver for the "loseMobile" action is registered in onResume and unregistered in onDestroy.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.bean.MsgMobileQuestion;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * @description 验证答案界面
 * 验证答案成功后，更换手机时跳转到输入新手机号界面，找回密码时跳入设置新密码界面
 */
public class CheckAnswersActivity extends BaseActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {

	private EditText answerInput;
	private String question;
	private TextView questionView;
	private String token;
	private String flag;
	private TextView titleView;
	/**
	 * Token from a successful type-82 response, used by submitAnswer in forget mode; it stays null
	 * until that response arrives.
	 */
	private String forgetToken;
	private TipController loadingHelper;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_answers);
		Intent intent = getIntent();
		question = intent.getStringExtra("question");
		token = intent.getStringExtra("token");
		flag = intent.getStringExtra("flag");
		initViews();
		loadingHelper = new TipController();
		loadingHelper.attach(this, (ViewGroup) findViewById(R.id.loading),
				new CheckAnswersCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("loseMobile");
		registerReceiver(loseMobileReceiver, intentFilter);
		String mobile2 = InfoPrefs.getString(this, "mobile", "");
		// Catches any exception from the mode checks, including a NullPointerException when the
		// flag extra is absent, and only prints it.
		try {
			if (flag.equals("mobile")) {
				titleView.setText("输入密保答案");
				questionView.setText("密保问题：" + question);
			} else if (flag.equals("forget")) {
				titleView.setText("输入密保答案");
				// With no stored mobile number no request is sent, so in forget mode the question
				// stays blank.
				if (!TextUtils.isEmpty(mobile2)) {
					ServerApi.sendFindPasswordSms(getApplicationContext(),
							this, mobile2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loseMobileReceiver);
	}

	private void initViews() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_name);
		answerInput = (EditText) findViewById(R.id.answer);
		questionView = (TextView) findViewById(R.id.question);
	}
	
	@Override
	public void onResponse(int requestType, Object result, boolean fromCache) {
		if (requestType == 83) {
			JSONObject object = ((JSONObject) result);
			if (object.optBoolean("succeed")) {
				if (flag.equals("forget")) {
					Intent intent = new Intent(this, NewPwdActivity.class);
					intent.putExtra("flag", "change");
					startActivity(intent);
					finish();
				} else if (flag.equals("mobile")) {
					Intent intent = new Intent(this, NewMobileActivity.class);
					intent.putExtra("token", token);
					startActivity(intent);
				}
			} else {
				String msg = object.optString("message");
				AppUtils.showToast(getApplicationContext(), msg, false);
			}
			// The tip is hidden after every type-83 response, whether it succeeds or fails. On
			// success in mobile mode this activity stays open beneath NewMobileActivity.
			loadingHelper.hideAll();
		} else if (requestType == 82) {
			JSONObject object = ((JSONObject) result);
			MsgMobileQuestion msgMobileQuestion = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
			.fromJson(object.toString(), MsgMobileQuestion.class);
			if (msgMobileQuestion.isSucceed()) {
				questionView
				.setText("密保问题：" + msgMobileQuestion.getData().getQuestion());
				forgetToken = msgMobileQuestion.getData().getToken();
			} else {
				AppUtils.showToast(getApplicationContext(), msgMobileQuestion.getMessage(), false);
			}
		}
	}

	@Override
	public void onError(int requestType, int e) {
		// Only a failed answer check hides the tip, since only that request shows it.
		if (requestType == 83) {
			loadingHelper.hideAll();
		}
		AppUtils.showToast(getApplicationContext(),
				"请检查网络后重试", false);
	}

	String answer;
	private BroadcastReceiver loseMobileReceiver = new CheckAnswersReceiver(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// The answer is trimmed, so input made only of whitespace counts as empty in
			// submitAnswer.
			answer = answerInput.getText().toString().trim();
			loadingHelper.showTip();
			loadingHelper.clearClickListener();
			submitAnswer(answer);
			break;
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty answer hides the tip shown by onClick and shows a toast instead of sending. A flag
	 * other than "forget" or "mobile" sends nothing and leaves the tip showing.
	 */
	final void submitAnswer(String answer) {
		if (!answer.isEmpty()) {
			if (flag.equals("forget")) {
				ServerApi.checkAnswer(getApplicationContext(), this,
						forgetToken, answer);
			} else if (flag.equals("mobile")) {
				ServerApi.checkAnswer(getApplicationContext(), this, token,
						answer);
			}
		} else {
			loadingHelper.hideAll();
			AppUtils.showToast(getApplicationContext(), "答案输入为空", false);
		}
	}

}
