/*
 * Callback that receives a payment's order number, trade number, result code and message.
 */
package com.garletor.pay;

/**
 * Receives the outcome of a payment.
 */
public interface IPayResult {
	void onPayResult(String out_trade_no, String trade_no, int resultCode, String resultMsg);
}
