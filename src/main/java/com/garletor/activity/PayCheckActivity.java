/*
 * Lets the user pick a payment method for the amount in the PAY_MONEY extra and, on submit, asks
 * the server for a code 156 order reply. With payType 3, the reply's fields are copied into
 * PayConfig statics and PayHelper.startAlipay runs. With payType 2, its prepay id and key go to
 * PayHelper.startWechatPay through the WeChat API object. The activity listens on EventBus from
 * initViews until onDestroy and closes itself on any EventBusBean.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.EventBusBean;
import com.garletor.bean.MsgIpay;
import com.garletor.loading.PayConfig;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import pay.PayHelper;

public class PayCheckActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.HttpCallback {
	/**
	 * Defaults to 0 when the extra is missing. It goes to payPrice as it is and is converted to a
	 * Double for startAlipay.
	 */
	int payMoney;
	/**
	 * Starts at 3 and is changed by the radio group listener. It is read when the 156 reply
	 * arrives, so a change made between submit and reply decides which branch runs.
	 */
	int payType;
	private String orderSeq;
	private IWXAPI wxApi;
	private TipController loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_check);
		initViews();
		initClickListeners();
	}

	private void initViews() {
		// This registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		RadioButton rb_alipay = (RadioButton) findViewById(R.id.alipay_check);
		RadioButton rb_wx = (RadioButton) findViewById(R.id.wx_check);
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
		payMoney = getIntent().getIntExtra("PAY_MONEY", 0);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		title.setText("支付方式");
		// Without an app-wide typeface, both buttons take the alipay button's current typeface.
		if (MyApp.typeface == null) {
			rb_alipay.setTypeface(rb_alipay.getTypeface());
			rb_wx.setTypeface(rb_alipay.getTypeface());
		} else {
			rb_alipay.setTypeface(MyApp.typeface);
			rb_wx.setTypeface(MyApp.typeface);
		}
		payType = 3;
		rg.setOnCheckedChangeListener(new PayCheckedChangeListener(this));
		loadingLayout = new TipController();
		loadingLayout.attach(this, (ViewGroup) findViewById(R.id.main_view), new PayCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any EventBusBean posted closes this screen; the message content is never read.
	 */
	public void onEventMainThread(EventBusBean message) {
		finish();
	}

	private void initClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onResponse(int code, Object response, boolean fromCache) {
		if (code == 156) {
			JSONObject jo = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgIpay msg = gson.fromJson(jo.toString(), MsgIpay.class);
			if (msg.isSucceed()) {
				if (payType == 3) {
					// The PayConfig fields are filled before startAlipay is called.
					orderSeq = msg.getData().getOrderSeq();
					PayConfig.payToken = msg.getData().getPartner();
					PayConfig.payUrl = msg.getData().getSeller();
					PayConfig.payResult = msg.getData().getRsa_private();
					PayHelper.startAlipay(this, Double.valueOf(payMoney), orderSeq, "星河游戏平台币充值", "CZ");
				} else if (payType == 2) {
					PayConfig.orderId = "CZ";
					String prepayId = msg.getData().getPrepay_id();
					String key = msg.getData().getKey();
					PayHelper.startWechatPay(this, wxApi, prepayId, key);
				}
			} else
				AppUtils.showToast(this, msg.getMessage(), false);
			// The overlay is hidden on every 156 reply, whether it succeeded or not.
			loadingLayout.hideAll();
		}
	}

	@Override
	public void onError(int type, int reason) {
		loadingLayout.hideAll();
		AppUtils.showToast(this.getApplicationContext(), "请检查网络后重试", false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Submit shows the overlay and clears its click listener before the request;
			// onResponse or onError hides it again.
			loadingLayout.showTip();
			loadingLayout.clearClickListener();
			ServerApi.payPrice(this, this, payMoney, payType);
			break;
		case R.id.icon_back:
			finish();
			break;
		}

	}
}
