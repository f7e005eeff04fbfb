/*
 * Collects a payment password for withdrawing the amount passed in by the caller, and sends it to
 * the server once the grid input is finished. The amount is kept in a field and also written to
 * InfoPrefs before any request is made. ServerApi reports back through onResponse. On success the
 * screen opens DrawResultActivity and closes itself. On failure it shows the server's message, and
 * code 100000 also opens the login screen and clears the stored user info.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garletor.jungly.gridpasswordview.GridPasswordView;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

import org.json.JSONObject;

public class PayPwdActivity extends BaseActivity implements View.OnClickListener,
		GridPasswordView.OnPasswordChangedListener, HttpCallback {

	private String amount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd);
		// The amount is a string extra and is passed to withdraw unchanged, so a missing extra
		// leaves it null.
		amount = getIntent().getStringExtra("amount");
		InfoPrefs.putString(this, "amount", amount);
		findViewById(R.id.icon_back).setOnClickListener(this);
		GridPasswordView pswView= (GridPasswordView) findViewById(R.id.old_pwd);
		TextView textView=(TextView) findViewById(R.id.title_name);
		textView.setText("提现");
		pswView.setOnPasswordChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTextChanged(String text) {}

	@Override
	public void onInputFinish(String psw) {
		// Empty input sends nothing. Otherwise the amount from onCreate and the password go to
		// withdraw, with this activity as the callback.
		if (!TextUtils.isEmpty(psw)) {
			ServerApi.withdraw(this.getApplicationContext(), this, amount, psw);
		}
	}

	@Override
	public void onResponse(int requestId, Object o, boolean isCached) {
		// 71: 提现请求
		if (requestId == 71) {
			JSONObject jsonObject = (JSONObject) o;
			boolean b = jsonObject.optBoolean("succeed");
			if (b) {
				AppUtils.showToast(getApplicationContext(), "提现成功", false);
				Intent intent = new Intent(PayPwdActivity.this,
						DrawResultActivity.class);
				startActivity(intent);
				PayPwdActivity.this.finish();
			} else {
				String msg = jsonObject.optString("message");
				AppUtils.showToast(getApplicationContext(), msg, false);
				// Only this code sends the user to login and wipes the stored user info. Any other
				// failure just shows the message and keeps this screen open.
				if (jsonObject.optInt("code") == 100000) {
					Intent intent = new Intent(PayPwdActivity.this,
							BenLoginActivity.class);
					startActivity(intent);
					UserInfoStore userInfoStore = new UserInfoStore(
							PayPwdActivity.this);
					userInfoStore.clearUserInfo();
				}
			}
		}
	}

	@Override
	public void onError(int requestid, int statusCode) {
		// Every request error gets the same toast, and the screen stays open.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}
}
