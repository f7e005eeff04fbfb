/*
 * Entry screen for the payment password, whose labels and actions depend on the "isPaypwd"
 * preference. onResume rereads that flag each time the screen shows, so after setting a password
 * elsewhere the same screen switches from "set" to "change" mode. The change row then goes to
 * ChecOldPayPwdActivity if a password exists, or to NewPwdActivity with flag "setting" if not. The
 * forget row, visible only when a password exists, opens SendCodeActivity with flag "paypwd".
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

public class ManagePayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView changeTitleView;
	private View forgetPaypwdView;
	private View changePaypwdView;
	/**
	 * Cached in onResume and read again by onClick, so both agree on the mode.
	 */
	private boolean isPaypwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_paypwd);
		initViews();
	}

	@Override
	public void onResume() {
		// The views are updated before super.onResume, and they exist by now because onCreate ran
		// initViews.
		isPaypwd = InfoPrefs.getBoolean(this, "isPaypwd", false);
		if (isPaypwd) {
			titleView.setText("支付密码管理");
			changeTitleView.setText("修改支付密码");
			forgetPaypwdView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText("设置支付密码");
			changeTitleView.setText("设置支付密码");
			// GONE also removes the row's space, so with no password there is nothing to recover.
			forgetPaypwdView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	private void initViews() {
		changePaypwdView = findViewById(R.id.change_paypwd);
		forgetPaypwdView = findViewById(R.id.forget_paypwd);
		changeTitleView = (TextView) findViewById(R.id.change_title);
		titleView = (TextView) findViewById(R.id.title_name);
		changePaypwdView.setOnClickListener(this);
		forgetPaypwdView.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.change_paypwd:
			Intent intent = new Intent();
			if (isPaypwd) {
				intent.setClass(ManagePayPwdActivity.this,
						ChecOldPayPwdActivity.class);
			} else {
				intent.setClass(ManagePayPwdActivity.this,
						NewPwdActivity.class);
				intent.putExtra("flag", "setting");
			}
			startActivity(intent);
			break;
		case R.id.forget_paypwd:
			Intent intent1 = new Intent(ManagePayPwdActivity.this,
					SendCodeActivity.class);
			intent1.putExtra("flag", "paypwd");
			startActivity(intent1);
			break;
		}
	}
}
