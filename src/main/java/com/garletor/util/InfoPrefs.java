/*
 * Static helpers for booleans, strings and ints in the private SharedPreferences file named by
 * PREF_NAME. The share classes in this package read the user id from it under "u", and the task
 * state and id under "TASK_STATE" and "TASK_ID".
 */
package com.garletor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class InfoPrefs {
	public final static String PREF_NAME = "info";

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean((key), defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean((key), value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getString((key), defValue);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// As with the other putters, commit writes before returning, and a null value removes the
		// key so getString then yields its default.
		settings.edit().putString((key), value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing key gives defValue. A key stored as another type makes getInt throw
		// ClassCastException.
		return settings.getInt((key), defValue);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().putInt((key), value).commit();
	}

}
