// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): hands out an API that
// finds no WeChat installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/**
	 * The context and app id are ignored, unlike the WeChat SDK, which keeps them for the API it
	 * returns.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}
		};
	}
}
