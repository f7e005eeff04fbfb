package com.e.a;

import android.content.Context;

public final class AppExit {
	public static void exit(Context context, int type) {
		com.umeng.a.g.e(context);
		System.exit(type);
	}
}
