/*
 * Shows the account security screen, with setup status for the security question and the payment
 * password. Those statuses are read from stored boolean flags on each resume. Taps open the
 * change-mobile and payment-password screens directly. The security-question item instead shows a
 * loading tip and requests the user's questions; the response decides whether to open the view
 * screen or the set-up screen. The next button closes the screen only when both flags are set.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletor.bean.MsgQuestion;
import com.garletor.bean.QuestionData;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.json.JSONObject;

public class SafeCenterActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

	private View safeQuestionItem;
	
	private TextView alipayStatus; 
	
	private TextView questionStatus; 
	
	/**
	 * Loading tip attached to the main layout; shown while the security-info request runs and
	 * hidden by onResponse or onError.
	 */
	private TipController loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_center);
		
		initViews();
		bindClicks();
	}
	private void initViews() {
		loader = new TipController();//加载提示
		loader.attach(this, (ViewGroup) findViewById(R.id.main), new SafeCenterCallback(this));

		safeQuestionItem = findViewById(R.id.safe_question);//安全问题
		questionStatus = (TextView) findViewById(R.id.tv_question);//安全问题是否设置过了
		alipayStatus = (TextView) findViewById(R.id.tv_alipay);//支付密码是否设置过了
		
		((TextView)findViewById(R.id.title_name)).setText("安全中心");
	}
	private void bindClicks() {
		safeQuestionItem.setOnClickListener(this);
		findViewById(R.id.safe_changemobile).setOnClickListener(this);
		findViewById(R.id.safe_paypwd).setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);

	}
	
	@Override
	public void onResume() {
		// Re-read on every resume so the labels update after returning from the setup screens.
		boolean isQuestion = InfoPrefs.getBoolean(this, "userQuestion", false);
		boolean isPaypwd = InfoPrefs.getBoolean(this, "isPaypwd", false);
		if (isQuestion) {
			questionStatus.setText("已设置");
		}else {
			questionStatus.setText("必填");
		}
		if (isPaypwd) {
			alipayStatus.setText("已设置");
		}else {
			alipayStatus.setText("必填");
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
	
		Intent intent = null;
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			
			break;

		case R.id.safe_question://密保问题
			// The tip is shown and its click listener cleared before the request goes out.
			loader.showTip();
			loader.clearClickListener();
			requestSecurityInfo();

			break;
			
		case R.id.safe_changemobile:
			intent = new Intent(this, OldMobileActivity.class);
			// Passes flag "none" to the old-mobile screen.
			intent.putExtra("flag", "none");
			startActivity(intent);

			break;
		case R.id.safe_paypwd://支付密码
			intent = new Intent(this, ManagePayPwdActivity.class);
			startActivity(intent);
			
			break;
		case R.id.btn_next:
			// Leaving through this button requires both the question flag and the pay-password
			// flag to be true.
			boolean isQuestion = InfoPrefs.getBoolean(this, "userQuestion", false);
			boolean isPaypwd = InfoPrefs.getBoolean(this, "isPaypwd", false);
			if (isQuestion == true && isPaypwd == true) {
				finish();
			}else {
				AppUtils.showToast(getApplicationContext(), "请完善信息", false);
			}
			break;
		default:
			break;
		}
	}
	
	
	/** 请求安全信息 */
	final void requestSecurityInfo(){
		ServerApi.fetchUser81(getApplicationContext(), this);
	}
	@Override
	public void onResponse(int id, Object response, boolean isInCache) {
		// Only the response with id 81 is handled.
		if (id == 81) {//请求安全信息
			 JSONObject jObject = (JSONObject) response;
				 MsgQuestion msgQuestion = new  GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(jObject.toString(),MsgQuestion.class);
				 if (msgQuestion.isSucceed()) {
					 //已设置过密保问题则查看，否则去设置
					 if (msgQuestion.getData().getList().size() > 0) {//已填
						 loader.hideAll();
						  Intent intent1 = new Intent(SafeCenterActivity.this,AlreadyQuestionActivity.class);
						  intent1.putExtra("list", (Serializable)msgQuestion.getData().getList());
						  startActivity(intent1);
					 }else {
						 loader.hideAll();
						 Intent intent = new Intent(SafeCenterActivity.this,SetQuestionActivity.class);
						 startActivity(intent);
					}
					
				}else {
					loader.hideAll();
					AppUtils.showToast(getApplicationContext(), msgQuestion.getMessage(), false);
					// Code 100000 opens the login screen and clears the stored user info.
					if (msgQuestion.getCode() == 100000) {//重新登录
						Intent intent = new Intent(SafeCenterActivity.this,BenLoginActivity.class);
						startActivity(intent);
						new UserInfoStore(SafeCenterActivity.this).clearUserInfo();
					}
				}
		}
	
		
	}
	
	@Override
	public void onError(int code,int index) {
		// On a network failure the tip is hidden so the screen is usable again, and a retry
		// message is shown.
		loader.hideAll();
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}
	
}
