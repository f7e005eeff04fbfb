// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.entity.Passport): the
// author shown on a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
	public String nickname;
}
