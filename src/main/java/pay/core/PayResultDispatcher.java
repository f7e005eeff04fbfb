/*
 * Links a payment to its outcome through a shared PayContext: payment results go to the context's
 * result listener, and an HTTP response triggers the context's action. The action must already be
 * set in the context, and prepared, before onResponse arrives.
 */
package pay.core;

import android.content.Context;
import android.util.Log;

import com.garletor.pay.IPayResult;
import com.torlelia.tuiguang.common.HttpCallbacks;

/**
 * 支付操作派发器
 * 
 */
public final class PayResultDispatcher implements IPayResult,
		HttpCallbacks.HttpCallback {

	// 支付上下文
	private PayContext context;

	public PayResultDispatcher(PayContext payContext) {
		this.context = payContext;
	}

	@Override
	public void onPayResult(String out_trade_no, String trade_no,
			int resultCode, String resultMsg) {

		// The result listener is optional; with none set, the result is dropped without error.
		if (context.getPayResult() != null) {
			context.getPayResult().onPayResult(out_trade_no, trade_no,
					resultCode, resultMsg);
		}
	}

	
	private void executeAction() {
		// 执行具体的操作
		context.getAction().submit();
	}

	@Override
	public void onResponse(int code, Object data, boolean fromCache) {
		// Every response, whatever its code or cache flag, leads to submit.
		executeAction();
	}

	@Override
	public void onError(int command, int status) {
	}
	
	/**
	 * With a non-empty orderSeq, both orderSeq and transid are removed and an empty id is logged.
	 * Example: {orderSeq=A1, transid=T9} leaves neither key. If orderSeq is null or empty, the
	 * transid entry is logged as is.
	 */
	public void fetchTransId(Context activity) {
		String transid = "";
		if (context.getParams().containsKey("orderSeq")) {
			String orderSeq = context.getParams().get("orderSeq");
			transid = context.getParams().get("transid");
			if (orderSeq != null && orderSeq.length() > 0) {
				context.getParams().remove("orderSeq");
				context.getParams().remove("transid");
				transid = "";
			}
		}
		Log.e("requestOrderSeq","请求服务器获取transid:"+transid);
	}

}
