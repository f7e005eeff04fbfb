// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.entity.Comment).
package com.sohu.cyan.android.sdk.entity;

public class Comment {
	public long comment_id;
	public String content;
	public long create_time;
	public int support_count;
	public Passport passport;
}
