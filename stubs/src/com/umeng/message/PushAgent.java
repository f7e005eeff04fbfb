// Stand-in for Umeng push (com.umeng.message.PushAgent): there is no push service here, so the
// agent starts nothing and binds no alias.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
	}

	/** Returns false: no alias can be bound without the push service. */
	public boolean setAlias(String alias, String type) {
		return false;
	}
}
