/*
 * Static helpers that read bundled raw resources and assets as UTF-8 text, resolve cache, download
 * and picture directories, build file paths under them, and copy assets or files to disk. Most
 * methods fall back to the global MyApp.context when no Resources or Context is passed. Directory
 * lookups prefer external storage and fall back to internal storage. Read failures are printed and
 * reported through the return value rather than thrown, except in copyFile.
 */
package com.e.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.garletor.app.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class FileUtil {
	/**
	 * Holds the picture directory once getPicturesDir resolves it, so later calls skip the lookup
	 * for the life of the process.
	 */
	private static String cachedDir = null;

	public final static String DEFAULT_IMAGE_NAME = "empty.png";

	/**
	 * read raw resource text file
	 */
	public static String readRawResource(int fileId) {
		return readRawResource(MyApp.context.getResources(), fileId);
	}
	/**
	 * Sizes the buffer from available() and does a single read, so the whole resource is expected
	 * to arrive in one call. Returns null when no stream opens, and "" when an exception is
	 * caught.
	 */
	public static String readRawResource(Resources res, int fileId) {
		String builder = "";
		try {
			InputStream is = res.openRawResource(fileId);
			if (is == null)
				return null;
			byte[] b = new byte[is.available()];
			is.read(b);
			builder = EncodingUtils.getString(b, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder;
	}

	/**
	 * Reports true as soon as the asset opens; a missing asset throws, which leaves the result
	 * false.
	 */
	public static Boolean assetExists(String assetFileName) {
		Boolean isExists = false;
		try {
			InputStream is = MyApp.context.getResources().getAssets().open(assetFileName);
			if (is != null) {
				isExists = true;
			}
		} catch (Exception e) {
			// a missing asset simply reports false
		}
		return isExists;
	}
	/**
	 * read asset text file
	 */
	public static String readAsset(String assetFileName) {
		return readAsset(MyApp.context.getResources(), assetFileName);
	}
	/**
	 * Returns "" for an empty asset and null when opening or reading fails. Otherwise it does one
	 * available()-sized read decoded as UTF-8.
	 */
	public static String readAsset(Resources res, String assetFileName) {
		String text = null;
		try {
			InputStream is = res.getAssets().open(assetFileName);
			if (is != null) {
				int size = is.available();
				if (size == 0)
					return "";

				byte[] b = new byte[size];
				is.read(b);
				text = EncodingUtils.getString(b, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * get Cache directory
	 */
	public static String getCacheDir() {
		// Tries the external cache first and the internal cache second. Returns null when
		// MyApp.context is null or neither directory resolves.
		String dir = null;
		Context c = MyApp.context;
		if (c != null) {
			File cd = c.getExternalCacheDir();
			if (cd != null) {
				dir = cd.getAbsolutePath();
			}
			if (dir == null) {
				File cde = c.getCacheDir();
				if (cde != null) {
					dir = cde.getAbsolutePath();
				}
			}
		}
		return dir;
	}
	
	/**
	 * Uses the public Downloads directory and falls back to getCacheDir only when that resolves to
	 * nothing.
	 */
	public static String getDownloadDir(){
		String dir = null;
		File cd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (cd != null) {
			dir = cd.getAbsolutePath();
		}
		if(dir == null){
			dir = getCacheDir();
		}
		return dir;
	}

	/**
	 * get image storage directory
	 */
	public static String getPicturesDir() {
		// After the first non-null result this always returns the cached value, even if storage
		// changes later.
		if (cachedDir != null)
			return cachedDir;
		Context c = MyApp.context;
		if (c != null) {
			File cd = c.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (cd != null) {
				cachedDir = cd.getAbsolutePath();
			}
			if (cachedDir == null) {
				File cde = c.getFilesDir();
				if (cde != null) {
					cachedDir = cde.getAbsolutePath();
				}
			}
		}
		return cachedDir;
	}
	/**
	 * get png file path
	 */
	public static String getPicturePath(String name) {
		// Only the first slash counts. For example, "/x.png" is returned unchanged, "a/b.png"
		// becomes dir + "/b.png", "a/b/c.png" becomes dir + "/b/c.png", and "a/" falls back to
		// DEFAULT_IMAGE_NAME. A null or empty name returns the bare directory.
		String path = getPicturesDir();
		if (name != null && name.length() > 0) {
			int p = name.indexOf('/');
			if (p == 0)
				return name;
			if (p > 0) {
				if (p < name.length() - 1)
					name = name.substring(p + 1);
				else
					name = DEFAULT_IMAGE_NAME;
			}
			path += File.separator + name;
		}
		return path;
	}

	/**
	 * get cache file path
	 */
	public static String getCachePath(String name) {
		// Follows the same slash rules as getPicturePath, except that a name ending right after
		// its first slash becomes "", so the result is the cache directory with a trailing
		// separator.
		String path = getCacheDir();
		if (name != null && name.length() > 0) {
			int p = name.indexOf('/');
			if (p == 0)
				return name;
			if (p > 0) {
				if (p < name.length() - 1)
					name = name.substring(p + 1);
				else
					name = "";
			}
			path += File.separator + name;
		}
		return path;
	}

	/**
	 * The destination is resolved with getPicturePath, so a bare name lands in the pictures
	 * directory and a name starting with "/" is used as an absolute path.
	 */
	public static Boolean copyAsset(String assetName, String fileName) {
		String path = getPicturePath(fileName);
		File file = new File(path);
		return copyAssetToFile(assetName, file);
	}
	public static Boolean copyAssetToFile(String assetName, File destFile) {
		try {
			InputStream is = MyApp.context.getResources().getAssets().open(assetName);
			// Missing parent directories are created so that the FileOutputStream can open the
			// file.
			File parentDir = destFile.getParentFile();
			if (parentDir != null) {
				parentDir.mkdirs();
			}

			// Copies in 1 KB chunks and flushes after each one. Only an IOException turns into
			// false; MyApp.context has to be set before calling.
			FileOutputStream fos = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int c;
			while(true) {
			    c = is.read(buffer);
			    if (c == -1)
			    	break;
                fos.write(buffer, 0, c);
                fos.flush();
			}
			is.close();
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 拷贝文件
	 */
	public static void copyFile(String source, String target) throws Exception {
		// Does nothing when the source is missing. Any I/O error propagates to the caller.
		File file = new File(source);
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(source);//读入原文件
			FileOutputStream fos = new FileOutputStream(target);

			int c;int total = 0;
			byte[] buffer = new byte[1024];
			while ((c = fis.read(buffer)) != -1) {
				total += c;
				System.out.println(total);
				fos.write(buffer, 0, c);
			}
			fis.close();
			fos.close();
		}
	}
}
