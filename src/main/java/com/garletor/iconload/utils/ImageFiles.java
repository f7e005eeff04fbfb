/*
 * Helpers for avatar image files: naming a new photo, measuring a bitmap, and copying a stream
 * into a file under external storage.
 */
package com.garletor.iconload.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Avatar image files, kept under the external storage folder.
 */
public class ImageFiles {

	/** A new file name for a photo. */
	public static String generateName() {
		// Named by the current time in milliseconds, so two calls in the same millisecond give the
		// same name.
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/** The bytes the bitmap's pixels take. */
	public static int getBitmapSize(Bitmap bitmap) {
		// E.g. a 100 by 50 ARGB_8888 bitmap has 400 bytes per row, so 400 × 50 = 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/** Writes the stream to the path, taken under the external storage folder. */
	public static void saveImage(InputStream in, String path) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		OutputStream out = null;
		try {
			// Creates any missing folders of the path before the file is opened for writing.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			// The error is printed, not thrown, so the caller can't tell that the copy failed; the
			// finally block still closes the input stream.
			e.printStackTrace();
		} finally {
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
