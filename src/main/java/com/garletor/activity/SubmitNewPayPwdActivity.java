/*
 * Second step of setting a withdrawal password: the first entry arrives as the "newPwd" extra, the
 * user types it again in a grid password view, and the next button stays disabled until that entry
 * is complete. On tapping next, onClick compares the two entries and, when they match, sends the
 * confirmed value through ServerApi.setPayPassword. The reply comes back to onResponse under
 * callback id 59. Success stores the "isPaypwd" flag, sends the "changePawpwd" broadcast and
 * closes the screen; failure shows the server message.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.jungly.gridpasswordview.GridPasswordView;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

import org.json.JSONObject;

/** 二次设置支付密码 */
public class SubmitNewPayPwdActivity extends BaseActivity implements View.OnClickListener,
		GridPasswordView.OnPasswordChangedListener, HttpCallbacks.HttpCallback {
	private TextView btn_next;
	private String payPwdIntent;
	private String confirmPwd;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chec_old_pay_pwd);
		initViews();
		payPwdIntent = getIntent().getStringExtra("newPwd");
	}

	private void initViews() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		GridPasswordView pwdView = (GridPasswordView) findViewById(R.id.gpv_normal);
		TextView introTitle = (TextView) findViewById(R.id.intro_title);
		pwdView.setOnPasswordChangedListener(this);
		TextView payPwdTitles = (TextView) findViewById(R.id.title_name);
		btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setOnClickListener(this);
		// Stays disabled until onInputFinish reports a complete entry, so confirmPwd is set before
		// onClick reads it.
		btn_next.setEnabled(false);
		payPwdTitles.setText("设置提现密码");
		introTitle.setText("请再次填写以确认");
	}

	@Override
	public void onResponse(int callbackId, Object result, boolean succ) {
		if (callbackId == 59) {
			JSONObject resultObj = (JSONObject) result;
			if (resultObj.optBoolean("succeed")) {
				AppUtils.showToast(getApplicationContext(), "设置提现密码成功", false);
				InfoPrefs.putBoolean(this, "isPaypwd", true);
				sendBroadcast(new Intent("changePawpwd"));
				finish();
			} else {
				AppUtils.showToast(getApplicationContext(), resultObj.optString("message"), false);
				// Besides the toast, code 100000 opens the login screen and clears the stored user
				// info; this screen is not finished in that branch.
				if (resultObj.optInt("code") == 100000) {
					startActivity(new Intent(SubmitNewPayPwdActivity.this, BenLoginActivity.class));
					new UserInfoStore(SubmitNewPayPwdActivity.this).clearUserInfo();
				}
			}
		}
	}

	@Override
	public void onError(int callbackId, int localCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;

		case R.id.btn_next:
			// Compares the entry passed in the intent with the one captured by onInputFinish; only
			// a match sends the request.
			if (payPwdIntent.equals(confirmPwd)) {
				ServerApi.setPayPassword(getApplicationContext(), this, confirmPwd);
			} else {
				AppUtils.showToast(getApplicationContext(), "两次密码不一致，请重新输入", false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTextChanged(String psw) {

	}

	@Override
	public void onInputFinish(String psw) {
		// onTextChanged does nothing, so once a full entry has been made the button stays enabled
		// and this keeps the last complete entry.
		confirmPwd = psw;
		btn_next.setEnabled(true);
	}

}
