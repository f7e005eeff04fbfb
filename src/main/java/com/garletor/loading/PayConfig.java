/*
 * Static fields shared across the app for the session key and the last payment; they start null
 * and hold only the latest values.
 */
package com.garletor.loading;

/**
 * Values of the current session and payment: the request key agreed at start-up and the last
 * payment's order data.
 */
public class PayConfig {

	public static String publicKey;
	public static String payToken;
	public static String payUrl;
	public static String payResult;
	public static String orderId;
}
