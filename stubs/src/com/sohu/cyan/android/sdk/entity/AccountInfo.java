// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.entity.AccountInfo): the
// app user that comments are posted as.
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
	public String nickname;
}
