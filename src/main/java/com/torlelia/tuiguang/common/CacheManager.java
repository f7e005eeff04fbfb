/*
 * Holds one shared ObjectCache behind a lazily built singleton; clear discards both, so the next
 * getInstance call creates fresh ones from the context then passed.
 */
package com.torlelia.tuiguang.common;

import android.content.Context;
import android.text.TextUtils;

public class CacheManager {

	private static Context appContext;

	private static CacheManager instance;

	private ObjectCache cache;

	private CacheManager() {
		cache = new ObjectCache(appContext);
	}

	public static CacheManager getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new CacheManager();
		}

		return instance;
	}

	public Object get(String key) {
		// Empty or null keys, and a cleared cache, yield null without touching storage.
		if (!TextUtils.isEmpty(key) && cache != null)
			return cache.get(key);
		else
			return null;
	}

	public void put(String key, Object value) {
		if (cache != null)
			cache.put(key, value);
	}

	public void clear() {
		if (cache != null) {
			cache = null;
		}
		instance = null;
	}
}
