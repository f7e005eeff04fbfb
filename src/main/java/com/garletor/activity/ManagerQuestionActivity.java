/*
 * Manages security questions, with the "userQuestion" preference deciding the mode on each resume.
 * When questions are set, the check row shows a loading tip and requests them from the server. The
 * reply, code 81, is parsed with Gson into MsgQuestion, and a non-empty list opens
 * AlreadyQuestionActivity. A failed reply shows the server message, and code 100000 also sends the
 * user to login and clears the stored user info. The change row is gated by the payment password:
 * with one set it goes to CheckPayPwdActivity first, otherwise straight to SetQuestionActivity.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletor.bean.MsgQuestion;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.json.JSONObject;

public class ManagerQuestionActivity extends BaseActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {
	private TextView titleView;
	private boolean isQuestion;
	private View checkQuestionView;
	private View changeQuestionView;
	private TextView tvQuestion;
	
	/**
	 * Overlay helper attached to the R.id.main container; showTip, clearClickListener and hideAll
	 * drive it around the request.
	 */
	private TipController pageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_question);
		initViews();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		// Reread on every resume so that returning from SetQuestionActivity switches the screen
		// into "view" mode.
		isQuestion = InfoPrefs.getBoolean(this, "userQuestion", false);
		if (isQuestion) {
			changeQuestionView.setVisibility(View.VISIBLE);
			tvQuestion.setText("查看密保问题");
			titleView.setText("密保管理");
		} else {
			changeQuestionView.setVisibility(View.GONE);
			tvQuestion.setText("设置密保问题");
			titleView.setText("设置密保问题");
		}
		super.onResume();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		checkQuestionView = findViewById(R.id.check_question);
		changeQuestionView = findViewById(R.id.change_question);
		pageHelper = new TipController();
		pageHelper.attach(this, (ViewGroup) findViewById(R.id.main),
				new ManagerQuestionRefreshListener(this));
	}

	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		checkQuestionView.setOnClickListener(this);
		changeQuestionView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.check_question:
			if (isQuestion) {
				pageHelper.showTip();
				pageHelper.clearClickListener();
				// The answer arrives in onResponse; only code 81 is handled there.
				requestQuestions();
			} else {
				Intent intent1 = new Intent(ManagerQuestionActivity.this,
						SetQuestionActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.change_question:
			pageHelper.hideAll();
			// The next screen depends on the "isPaypwd" preference read at tap time, not on a
			// cached field.
			Intent intent2 = new Intent(ManagerQuestionActivity.this, InfoPrefs.getBoolean(this, "isPaypwd", false)
					? CheckPayPwdActivity.class : SetQuestionActivity.class);
			startActivity(intent2);
			break;
		}
	}
	
	final void requestQuestions() {
		ServerApi.fetchUser81(this.getApplicationContext(), this);
	}

	@Override
	public void onResponse(int code, Object result, boolean fromCache) {
		if (code == 81) {
			JSONObject json = (JSONObject) result;
			MsgQuestion question = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(json.toString(), MsgQuestion.class);
			if (question.isSucceed()) {
				// On success with an empty list nothing is hidden or opened here.
				if (question.getData().getList().size() > 0) {
					pageHelper.hideAll();
					Intent intent = new Intent(ManagerQuestionActivity.this, AlreadyQuestionActivity.class);
					// The list is passed as a Serializable extra, so its runtime type must
					// implement Serializable.
					intent.putExtra("list", (Serializable) question.getData().getList());
					startActivity(intent);
				}
			} else {//获取数据失败 or 有异常
				pageHelper.hideAll();
				AppUtils.showToast(getApplicationContext(),
						question.getMessage(), false);
				// 100000 is the code that leads to login; the user info is cleared after the login
				// screen is started.
				if (question.getCode() == 100000l) {
					Intent intent = new Intent(
							ManagerQuestionActivity.this,
							BenLoginActivity.class);
					startActivity(intent);
					new UserInfoStore(this).clearUserInfo();
				}
			}
		}
	}

	@Override
	public void onError(int code, int error) {
		// On a network error the tip is hidden so the user can try again.
		pageHelper.hideAll();
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}
}
