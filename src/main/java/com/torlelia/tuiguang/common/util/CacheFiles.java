/*
 * A single shared instance clears the cache folder. The path is rebuilt on every call from the
 * external storage root and the package name of MyApp.context.
 */
package com.torlelia.tuiguang.common.util;

import android.os.Environment;

import com.garletor.app.MyApp;

import java.io.File;

/**
 * The app's file cache on external storage (Download/&lt;package&gt;/cache), the folder whose size the
 * settings screen shows (CacheUtil.getCacheSize).
 */
public class CacheFiles {

	private static final CacheFiles INSTANCE = new CacheFiles();

	public static CacheFiles getInstance() {
		return INSTANCE;
	}

	/** Deletes the files in the cache folder. */
	public void clearAll() {
		File[] files = new File(Environment.getExternalStorageDirectory() + "/Download/"
				+ MyApp.context.getPackageName() + "/cache").listFiles();
		// listFiles gives null when the folder does not exist or cannot be listed, so clearing a
		// missing cache does nothing.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
