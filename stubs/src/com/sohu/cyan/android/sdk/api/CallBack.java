// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.api.CallBack): the result
// of CyanSdk.setAccountInfo.
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
	void success();

	void error(CyanException error);
}
