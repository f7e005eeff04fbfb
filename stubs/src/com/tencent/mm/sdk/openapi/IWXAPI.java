// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): WeChat is not installed here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/** Registers the app with WeChat; false, as there is no WeChat to register with. */
	boolean registerApp(String appId);
}
