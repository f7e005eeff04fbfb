/*
 * Reports the space taken by the app's cache folder under the external storage Download directory
 * as short text such as "12KB" or "3MB". Only the lengths of the folder's direct entries are
 * summed.
 */
package com.garletor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CacheUtil {

	private CacheUtil(){

	}

	public static String getCacheSize(Context context) {
		String str = Environment.getExternalStorageDirectory() + "/Download/"
				+ context.getPackageName() + "/cache";
		long fileS = calcDirSize(new File(str));
		String fileSize = "";
		try {
			fileSize = formatSize(fileS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	/**
	 * Sizes are truncated, not rounded: 1536 bytes gives "1KB", and 5,000,000 gives "4MB"
	 * (5,000,000 / 1,048,576 = 4.77). Below 1024 bytes the result is "0KB", and at 1073741824
	 * bytes or more result stays null.
	 */
	private static String formatSize(long size) {
		String result = null;

		if (size < 1024) {
			result = "0KB";
		} else if (size < 1048576) {
			result = new StringBuilder().append(String.valueOf(size / 1024))
					.append("KB").toString();
		} else if (size < 1073741824) {
			result = new StringBuilder().append(String.valueOf(size / 1048576))
					.append("MB").toString();
		}
		return result;
	}

	private static long calcDirSize(File file) {
		long size = 0;
		// listFiles returns null for a missing path or a non-directory, giving 0; a subfolder adds
		// only its own entry length, not its contents.
		File flist[] = file.listFiles();
		if (flist == null) {
			return 0;
		}
		for (int i = 0; i < flist.length; i++) {
			size = size + flist[i].length();
		}
		return size;
	}
}
