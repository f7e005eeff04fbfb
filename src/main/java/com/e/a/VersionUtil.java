/*
 * Reads this app's versionCode and versionName from the PackageManager entry for its own package.
 * If that lookup throws NameNotFoundException, it returns 0 or an empty string instead.
 */
package com.e.a;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This app's version, from its package info.
 */
public final class VersionUtil {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
