/*
 * Verifies the payment password before opening SetQuestionActivity, reusing the old-password
 * layout with a visible next button. The grid stores the entered password through onInputFinish,
 * and only a next click sends it for verification, so the grid must be filled before next is
 * pressed. A type-87 success opens SetQuestionActivity and finishes this screen. A failure shows
 * the server's message in a toast, and code 100000 also opens BenLoginActivity and clears the
 * stored user info.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garletor.jungly.gridpasswordview.GridPasswordView;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

import org.json.JSONObject;

/**
 * @description 身份识别--根据支付密码身份识别
 */
public class CheckPayPwdActivity extends BaseActivity implements
		View.OnClickListener, GridPasswordView.OnPasswordChangedListener, HttpCallbacks.HttpCallback {

	private GridPasswordView passwordView;
	private TextView nextButton;
	/**
	 * Null until the grid reports a finished input. onTextChanged does not update it, so it holds
	 * the last completed entry.
	 */
	private String password;
	private TextView titleView;
	private TextView introView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chec_old_pay_pwd);
		initViews();
		initListeners();
	}

	private void initListeners() {
		nextButton.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
		passwordView.setOnPasswordChangedListener(this);
	}

	private void initViews() {
		nextButton = (TextView) findViewById(R.id.btn_next);
		titleView = (TextView) findViewById(R.id.title_name);
		introView = (TextView) findViewById(R.id.intro_title);
		passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
		nextButton.setVisibility(View.VISIBLE);
		titleView.setText("修改密保");
		introView.setText("请输入支付密码");
		nextButton.setText("下一步");
	}

	@Override
	public void onResponse(int requestType, Object result, boolean fromCache) {
		if (requestType == 87) {
			JSONObject object = ((JSONObject) result);
			if (object.optBoolean("succeed")) {
				Intent intent = new Intent(this, SetQuestionActivity.class);
				startActivity(intent);
				finish();
			} else {
				AppUtils.showToast(getApplicationContext(),
						object.optString("message"), false);
				if (object.optInt("code") == 100000) {
					startActivity(new Intent(this, BenLoginActivity.class));
					UserInfoStore infoStore = new UserInfoStore(this);
					infoStore.clearUserInfo();
				}
			}
		}
	}

	@Override
	public void onError(int requestType, int e) {
		AppUtils.showToast(getApplicationContext(),
				"请检查网络后重试", false);
	}

	@Override
	public void onTextChanged(String psw) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// TextUtils.isEmpty covers both null (the grid never finished) and empty; either case
			// shows a toast instead of sending a request.
			if (!TextUtils.isEmpty(password)) {
				ServerApi.verifyPayPassword(getApplicationContext(), this,
						password);
			} else {
				AppUtils.showToast(getApplicationContext(),
						"请输入完整的密码",
						false);
			}
			break;
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onInputFinish(String password) {
		this.password = password;
	}

}
