/*
 * Maps any raw key string to its MD5 form through Md5Util, with no other change.
 */
package com.torlelia.tuiguang.common.util;

import com.garletor.util.Md5Util;

/**
 * Cache keys: the MD5 of the raw key (e.g. an image url), so every key has the same short form.
 */
public class CacheKeys {
	public static String key(String key) {
		return Md5Util.md5(key);
	}
}
