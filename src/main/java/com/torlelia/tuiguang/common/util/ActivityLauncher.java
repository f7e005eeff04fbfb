/*
 * Opens HomeFragment as an activity from the given context with FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.torlelia.tuiguang.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garletor.fragment.HomeFragment;

public class ActivityLauncher {

	public static final int requestCode = 200;
	
	public static void launch(Context context) {
		// The context must be an Activity; any other Context fails this cast.
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, HomeFragment.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
