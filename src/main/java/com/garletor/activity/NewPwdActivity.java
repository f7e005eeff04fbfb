/*
 * First step of setting or changing the pay password. It reuses the old-pay-pwd layout and titles
 * it from the intent's "flag" extra. Once the grid password view reports a finished, non-empty
 * entry, it passes that entry as "newPwd" to SubmitNewPayPwdActivity and closes itself.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garletor.jungly.gridpasswordview.GridPasswordView;
import com.torlelia.tuiguang.R;

/**
 * 设置新支付密码界面
 */

@SuppressLint("InlinedApi")
public class NewPwdActivity extends BaseActivity implements View.OnClickListener,GridPasswordView.OnPasswordChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chec_old_pay_pwd);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.icon_back).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title_name);
		TextView Tip = (TextView) findViewById(R.id.intro_title);
		GridPasswordView pwd = (GridPasswordView) findViewById(R.id.gpv_normal);
		
		pwd.setOnPasswordChangedListener(this);
		// The launching intent must carry "flag". "setting" gives the set title, any other value
		// gives the change title, and a missing extra makes the equals call throw.
		if (getIntent().getStringExtra("flag").equals("setting")) {
			title.setText("设置支付密码");
		} else {
			title.setText("修改支付密码");
		}
		Tip.setText("请设置支付密码");
	}

	@Override
	public void onTextChanged(String psw) {
	}

	@Override
	public void onInputFinish(String psw) {
		
		if (!TextUtils.isEmpty(psw)) { // 输入完成，跳转到提交新密码界面
			Intent data = new Intent(NewPwdActivity.this, SubmitNewPayPwdActivity.class);
			data.putExtra("newPwd", psw);
			startActivity(data);
			// Finishing here means going back from the submit screen does not return to this entry
			// screen.
			finish();
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		}

	}

}
