/*
 * Sends the context's params and result listener to an OrderPayHandler. prepare builds that
 * handler and must run before submit.
 */
package pay.impl;

import pay.core.PayAction;
import pay.core.PayContext;

/**
 * 支付操作
 * 
 */
public final class PayActionImpl implements PayAction {

	// 上下文
	private PayContext context;
	// 处理支付请求
	private OrderPayHandler handler;

	public PayActionImpl(PayContext context) {
		this.context = context;
	}

	@Override
	public void submit() {
		handler.handleResult(context.getParams(), context.getPayResult());
	}

	@Override
	public void prepare() {
		// Repeat calls keep the first handler and the Activity it was bound to.
		if (handler == null) {
			handler = new OrderPayHandler();
			handler.attachActivity(context.getActivity());
		}
	}
}
