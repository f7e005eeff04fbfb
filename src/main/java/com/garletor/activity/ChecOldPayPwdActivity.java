/*
 * Asks for the current payment password in a grid input and checks it with the server as soon as
 * the input is complete. A successful check opens NewPwdActivity with flag "change" and closes
 * this screen. A failure shows the server's message in a toast; response code 100000 also opens
 * BenLoginActivity and clears the stored user info.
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
 * @description 验证支付密码原界面
 */
public class ChecOldPayPwdActivity extends BaseActivity implements
		View.OnClickListener, GridPasswordView.OnPasswordChangedListener, HttpCallbacks.HttpCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chec_old_pay_pwd);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		TextView iTextView = (TextView) findViewById(R.id.intro_title);
		GridPasswordView mGpvNormal = (GridPasswordView) findViewById(R.id.gpv_normal);
		mGpvNormal.setOnPasswordChangedListener(this);
		title.setText("修改支付密码");
		iTextView.setText("请输入支付密码，以验证身份");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTextChanged(String psw) {
	}

	/**
	 * Called when the grid is filled; an empty string sends no request, and the password is not
	 * kept in a field.
	 */
	@Override
	public void onInputFinish(String password) {
		if (!TextUtils.isEmpty(password)) {
			ServerApi.verifyPayPassword(getApplicationContext(), this, password);
		}
	}

	@Override
	public void onResponse(int requestType, Object result, boolean fromCache) {
		// Only request type 87 is handled; other responses are ignored.
		if (requestType == 87) {
			JSONObject object = ((JSONObject) result);
			if (object.optBoolean("succeed")) {
				Intent intent = new Intent(this, NewPwdActivity.class);
				intent.putExtra("flag", "change");
				startActivity(intent);
				finish();
			} else {
				AppUtils.showToast(getApplicationContext(),
						object.optString("message"), false);
				// The login screen is started before the stored info is cleared, and this activity
				// is not finished in this branch.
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
}
