/*
 * Opens asset files through the Activity that AbstractBaseActivity last stored in
 * AppEnvironment.activity on create or resume; nothing here sets it.
 */
package com.pelrimex.common.util;

import com.pelrimex.common.env.AppEnvironment;

import java.io.IOException;
import java.io.InputStream;

/**
 * 流方法。
 */
public class StreamUtils {

	/**
	 * 打开当前Activity（{@link AppEnvironment#activity}）的assets中的文件。
	 */
	public static InputStream openStream(String path) throws IOException {
		return AppEnvironment.activity.getAssets().open(path);
	}
}
