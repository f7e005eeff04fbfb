// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.http.CyanRequestListener).
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
	void onRequestSucceeded(T result);

	void onRequestFailed(CyanException error);
}
