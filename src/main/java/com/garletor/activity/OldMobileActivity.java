/*
 * Collects a phone number and sends it with ServerApi.sendFindPasswordSms, with a TipController
 * overlay shown over the loading view while the request runs. A request-82 reply is parsed with
 * Gson into MsgMobileQuestion. On success, it opens CheckAnswersActivity with the question, the
 * token and the flag "mobile"; on failure, it shows the server message. A receiver for the
 * "loseMobile" broadcast is registered in onResume and unregistered in onDestroy.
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
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class OldMobileActivity extends BaseActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {

	private EditText mobileInput;
	private TipController loadingHelper;
	/**
	 * Created with the activity and kept in this field so that registerReceiver and
	 * unregisterReceiver are given the same instance.
	 */
	private BroadcastReceiver loseMobileReceiver = new OldMobileFinishReceiver(
			this);
	/**
	 * The trimmed number from the latest click on "next".
	 */
	String mobile;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_mobile);
		initViews();

		loadingHelper = new TipController();
		loadingHelper.attach(this, (ViewGroup) this.findViewById(R.id.loading),
				new OldMobileCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter inf = new IntentFilter();
		inf.addAction("loseMobile");
		registerReceiver(loseMobileReceiver, inf);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loseMobileReceiver);
	}

	private void initViews() {
		// The "flag" extra may be absent; the NullPointerException from equals is then caught and
		// the input stays empty, and only "changeMobile" prefills the passed "mobile" extra.
		String flag = getIntent().getStringExtra("flag");
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		mobileInput = (EditText) findViewById(R.id.et_mobile);
		((TextView) this.findViewById(R.id.title_name)).setText("更换手机");
		try {
			if (flag.equals("changeMobile")) {
				mobileInput.setText(getIntent().getStringExtra("mobile"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.next:
			mobile = mobileInput.getText().toString().trim();
			// The tip is shown before the emptiness check, so the empty branch must hide it again.
			loadingHelper.showTip();
			loadingHelper.clearClickListener();
			// Only emptiness is checked; any non-blank text, e.g. "123", is sent as is.
			if (!TextUtils.isEmpty(mobile)) {
				ServerApi.sendFindPasswordSms(getApplicationContext(), this,
						mobile);
			} else {
				loadingHelper.hideAll();
				AppUtils.showToast(getApplicationContext(), "请输入正确的手机号",
						false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(int request, Object data, boolean parsed) {
		// Other request codes are ignored and leave the tip showing.
		if (request == 82) {
			JSONObject list = (JSONObject) data;
			// data must be a JSONObject or the cast throws; dates in the JSON are read with the
			// pattern yyyy-MM-dd HH:mm:ss.
			MsgMobileQuestion mMobileData = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(list.toString(), MsgMobileQuestion.class);
			if (mMobileData.isSucceed()) {
				Intent intent = new Intent(this, CheckAnswersActivity.class);
				intent.putExtra("question", mMobileData.getData().getQuestion());
				intent.putExtra("token", mMobileData.getData().getToken());
				intent.putExtra("flag", "mobile");
				startActivity(intent);
			} else {
				AppUtils.showToast(getApplicationContext(),
						mMobileData.getMessage(), false);
			}
			// Reached on both success and server-side failure.
			loadingHelper.hideAll();
		}
	}

	@Override
	public void onError(int request, int errmsg) {
		// The loading tip is hidden on error.
		loadingHelper.hideAll();
		// errmsg is unused, so every failed request shows the same toast.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

}
