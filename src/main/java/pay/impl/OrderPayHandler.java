/*
 * Final order-payment handler: keeps the Activity from attachActivity and logs the transid
 * parameter when handleResult runs.
 */
package pay.impl;

import android.app.Activity;
import android.util.Log;

import com.garletor.pay.IPayResult;

import java.util.Map;

import pay.core.PayHandler;

/**
 * 订单支付最终操作
 * 
 */
public class OrderPayHandler implements PayHandler {
	Activity activity;

	@Override
	public void attachActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleResult(Map<String, String> params, final IPayResult payResult) {

		// Map.get gives null for an absent key, and the log then shows null.
		String transid = params.get("transid");
		Log.d("demopay", "爱贝云订单号[" + transid +"]");


		String orderSeq = params.get("orderSeq");
	}
}
