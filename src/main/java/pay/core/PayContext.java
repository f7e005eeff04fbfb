/*
 * Holds the shared state of one payment: request parameters, result listener, action, current
 * Activity and callback. PayResultDispatcher and PayActionImpl both read from the same instance,
 * so each field must be set before the code that reads it runs.
 */
package pay.core;

import android.app.Activity;

import com.garletor.pay.IPayResult;
import com.garletor.payment.PayCallback;

import java.util.Map;

/**
 * 保存请求参数的上下文
 * 
 */
public final class PayContext {

	// 请求参数
	private Map<String, String> params;
	// 支付返回
	private IPayResult payResult;
	// 支付操作
	private PayAction action;
	// 当前操作页面对象
	private Activity activity;
	private PayCallback callback;

	public PayAction getAction() {
		return action;
	}

	public void setAction(PayAction action) {
		this.action = action;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * The map is kept by reference, so keys that PayResultDispatcher.fetchTransId removes are also
	 * gone from what the action passes to its handler.
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * @return 获取支付返回接口.
	 */
	public IPayResult getPayResult() {
		return payResult;
	}

	public void setPayResult(IPayResult payResult) {
		this.payResult = payResult;
	}

	public PayCallback getCallback() {
		return callback;
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}
}
