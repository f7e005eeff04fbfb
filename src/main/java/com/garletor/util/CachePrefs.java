/*
 * Static helpers that read and write booleans and strings in a private SharedPreferences file
 * named by CACHE_NAME. That file is separate from the one InfoPrefs uses, so the same key can hold
 * different values in each.
 */
package com.garletor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于加载缓存
 */
public class CachePrefs {
	/**
	 * Every method opens the file by this name, so changing it makes values saved under the old
	 * name unreachable.
	 */
	public final static String CACHE_NAME = "loadCache";

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences settings = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean((key), defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		// commit writes to disk on the calling thread before returning, so a read right after sees
		// the new value.
		settings.edit().putBoolean((key), value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences settings = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		return settings.getString((key), defValue);
	}

	/**
	 * A null value passed to putString removes the key, so a later getString returns the default.
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		settings.edit().putString((key), value).commit();
	}

}
