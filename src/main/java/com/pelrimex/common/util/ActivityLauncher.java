/*
 * Static helpers that start an Activity of the given class, optionally copying extras into the
 * Intent and finishing the Activity that started it.
 */
package com.pelrimex.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动另一个Activity。
 */
public class ActivityLauncher {

	public static void launch(Activity from, Class<?> target, boolean finishCurrent) {
		launch(from, target, finishCurrent, null);
	}

	/**
	 * @param finishCurrent 启动后是否关闭当前Activity。
	 * @param extras 传给目标Activity的参数，可以为null。
	 */
	public static void launch(Activity from, Class<?> target, boolean finishCurrent, Bundle extras) {
		Intent intent = new Intent(from, target);
		if (extras != null) {
			intent.putExtras(extras);
		}
		from.startActivity(intent);
		// finish follows startActivity, so the target is launched before the caller closes.
		if (finishCurrent) {
			from.finish();
		}
	}
}
