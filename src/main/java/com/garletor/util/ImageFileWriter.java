/*
 * Writes a byte array to a new .png file in a fixed tmp folder on external storage, named by the
 * current time in milliseconds. It returns that file, or null if opening or writing it throws.
 */
package com.garletor.util;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageFileWriter {

	/**
	 * 缓存在/.../tmp下，生成名字为时间戳的文件
	 * @param buffer
	 * @return 缓存文件，如果失败则返回null
	 */
	public static File saveToTempFile(byte[] buffer) {
		
		String tempDir = Environment.getExternalStorageDirectory() + "/com.torlelia.tuiguang/tmp/";
		File temp = new File(tempDir);

		// mkdirs also creates any missing parent folders.
		if(!temp.exists()) {
			temp.mkdirs();
		}

		File fileTemp = new File(temp.getAbsolutePath() + "/" + System.currentTimeMillis() +".png");

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(fileTemp);
			fos.write(buffer,0,buffer.length);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileTemp = null;
		} catch (IOException e) {
			e.printStackTrace();
			fileTemp = null;
		}
		return fileTemp;
	}
}
