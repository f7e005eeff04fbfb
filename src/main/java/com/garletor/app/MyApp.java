/*
 * Sets up process-wide statics once when the application starts: the application context, one
 * shared database handle, the device id and the SDK. The other statics are left for screens to
 * fill and read.
 */
package com.garletor.app;

import java.util.List;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;

import com.garletor.bean.AppInfo;
import com.garletor.bsjsdk.profile.SdkManager;
import com.lidroid.xutils.DbUtils;

/**
 * The application: holds the app-wide state that the screens share.
 */
public class MyApp extends Application {

	/**
	 * This is the application context, so keeping it in a static does not hold any screen alive.
	 */
	public static Context context;

	/** The local database; db, dbUtils and dbManager are the same object. */
	public static DbUtils db;
	public static DbUtils dbUtils;
	public static DbUtils dbManager;

	/** Apps installed on the device, loaded by the splash screen. */
	public static List<AppInfo> installedApps;

	/** Optional font for the pay screen; null means the default font. */
	public static Typeface typeface;

	/** A "download on mobile data?" confirmation has been shown. */
	public static boolean downloadConfirmShown;

	/** A confirm dialog is open. */
	public static boolean dialogShowing;

	/** The device id sent to the server as "imei". */
	public static String deviceId;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because the database and the SDK below are created from it.
		context = getApplicationContext();
		db = dbUtils = dbManager = DbUtils.create(context);
		// ANDROID_ID is read once per process and then reused.
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		SdkManager.init(context, false);
	}
}
