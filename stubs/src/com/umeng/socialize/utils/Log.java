// Stand-in for Umeng social share (com.umeng.socialize.utils.Log): the SDK's debug log.
package com.umeng.socialize.utils;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
