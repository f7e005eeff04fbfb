/*
 * Tells the analytics agent the process is being killed, then ends the JVM with the given exit
 * status.
 */
package com.e.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class AppExit {
	public static void exit(Context context, int type) {
		// The agent is notified first because System.exit on the next line never returns.
		MobclickAgent.onKillProcess(context);
		System.exit(type);
	}
}
