/*
 * Stores and reads string settings through CachePrefs; getSetting passes null as the default
 * value.
 */
package com.garletor.util;

import android.content.Context;

public class SettingsHelper {
	public static void saveSetting(String key,String value,Context context)
	{
		CachePrefs.putString(context, key, value);
	}
	
	public static String getSetting(String key,Context context)
	{
		
		return CachePrefs.getString(context, key, null);
	}
}
