/*
 * Keeps avatar storage settings: a fixed folder name and a preference holding the last avatar
 * path.
 */
package com.garletor.iconload.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the avatar is kept: the folder for the icons, and the path of the last avatar saved.
 */
public class Constants {

	private static final String ICON_DIR = "icon";
	private static SharedPreferences prefs;

	/**
	 * Must run before setIconPath, which uses prefs and throws NullPointerException while it is
	 * unset.
	 */
	public static void init(Context context) {
		prefs = context.getSharedPreferences("iconload", Context.MODE_PRIVATE);
	}

	public static String getIconDir() {
		return ICON_DIR;
	}

	public static void setIconPath(String path) {
		// apply writes the preference in the background and reports no failure.
		prefs.edit().putString("icon_path", path).apply();
	}
}
